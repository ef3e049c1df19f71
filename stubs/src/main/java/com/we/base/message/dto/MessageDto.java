/*
 * Message metadata plus its data payload.
 */
package com.we.base.message.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Stand-in for the maker's message envelope.
 */
@Data
@AllArgsConstructor
public class MessageDto<T> implements Serializable {
    private long messageId;
    private String messageType;
    private Long sendTime;
    private String productorId;
    private T data;
}
