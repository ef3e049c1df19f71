/*
 * Starts the full application context with MockMvc and checks that GET /heartbeat/alive returns
 * the fixed liveness text.
 */
package net.weltato;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class HeartbeatControllerTest {

    @Autowired
    MockMvc mvc;

    @Test
    void answersAlive() throws Exception {
        // content().string compares the whole body for equality, so any change to the text, even
        // in spacing, fails this test.
        mvc.perform(get("/heartbeat/alive")).andExpect(content().string("I'm alive!!! Don't worry ^_^"));
    }
}
