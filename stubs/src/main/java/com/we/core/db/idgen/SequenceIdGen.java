package com.we.core.db.idgen;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.stereotype.Component;

/**
 * Stand-in id generator: a sequence seeded from the start time in microseconds, so each getId()
 * gives a new unique long, also across restarts.
 */
@Component
public class SequenceIdGen implements IIdGen {

    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() * 1000);

    @Override
    public long getId() {
        return sequence.incrementAndGet();
    }
}
