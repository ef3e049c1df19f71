/*
 * Answers GET /heartbeat/alive with a fixed text body, so a probe can check that the application
 * responds; the Swagger hidden flag keeps it out of the API docs.
 */
package net.weltato;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/heartbeat")
@Api(value = "/heartbeat", description = "跳检测控制器", hidden = true)
public class HeartbeatController {

    @ResponseBody
    @GetMapping("alive")
    @ApiOperation("心跳")
    public Object alive() {
        return "I'm alive!!! Don't worry ^_^";
    }
}
