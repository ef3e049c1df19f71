/*
 * Helper base for scheduled tasks: wraps a list in a MessageDto stamped with a fresh id and the
 * current time, then sends it with messageType as the send key.
 */
package net.weltato.hdtl.task;

import com.we.base.message.dto.MessageDto;
import com.we.base.message.service.IMessageSender;
import com.we.core.common.util.DateTimeUtil;
import com.we.core.common.util.Util;
import com.we.core.db.idgen.IIdGen;

import java.util.List;

public class BaseTaskService {

    public void sendMessageBatch(IMessageSender messageSender,IIdGen idGen,String serviceName,String messageType, List datas){
        // A list that Util.isEmpty reports as empty sends nothing and draws no id.
        if(!Util.isEmpty(datas)){

            long messageId=idGen.getId();
            Long sendTime = DateTimeUtil.nowDateTime().getTime();
            MessageDto<List> msgdataDTO
                    = new MessageDto<>(messageId, messageType, sendTime, serviceName, datas);

            messageSender.send(messageType, msgdataDTO);

        }
    }

}
