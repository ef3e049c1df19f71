package com.we.base.message.service;

import com.we.base.message.dto.MessageDto;

/**
 * Stand-in for the maker's message sender.
 */
public interface IMessageSender {

    void send(String topic, MessageDto<?> message);
}
