package com.we.core.db.idgen;

/**
 * Stand-in for the maker's id generator.
 */
public interface IIdGen {

    long getId();
}
