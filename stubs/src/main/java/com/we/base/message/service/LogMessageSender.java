package com.we.base.message.service;

import com.we.base.message.dto.MessageDto;
import com.we.core.common.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the Kafka sender: no broker is rebuilt; each message is logged as one line, its
 * topic and the message as JSON.
 */
@Component
public class LogMessageSender implements IMessageSender {
    private static final Logger log = LoggerFactory.getLogger(LogMessageSender.class);

    @Override
    public void send(String topic, MessageDto<?> message) {
        log.info("{} {}", topic, JsonUtil.toJson(message));
    }
}
