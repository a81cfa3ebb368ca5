/*
 * Base for the MVC tests. Each test runs against the full application context through MockMvc and
 * makes users directly in the repositories with a BCrypt hash of PASSWORD. It logs them in through
 * the real /auth/login to get a bearer header, then sends requests through call and reads JSON
 * values with read. The unique counter keeps emails and other names distinct across tests.
 */
package cz.velterix.tadis;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import cz.velterix.tadis.auth.model.User;
import cz.velterix.tadis.auth.repository.RoleRepository;
import cz.velterix.tadis.auth.repository.UserRepository;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Shared setup of the HTTP tests: accounts made through the repositories, the
 * real login, and requests with a token and a JSON body (written with ' for ").
 * The Mapbox stand-in is the one that .ci/run starts.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = "cz.velterix.tadis.map.mapboxApi=http://localhost:8089")
@AutoConfigureMockMvc
public abstract class TestSupport {

    protected static final String PASSWORD = "Secret123";

    /**
     * Seeded with the clock so that names differ from run to run; incrementAndGet keeps them
     * distinct within a run, even across threads.
     */
    private static final AtomicLong counter = new AtomicLong(System.currentTimeMillis());

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected UserRepository userRepository;

    @Autowired
    protected RoleRepository roleRepository;

    @Autowired
    private BCryptPasswordEncoder passwordEncoder;

    /**
     * With the counter at 1000, unique("user") returns "user1001".
     */
    protected static String unique(String prefix) {
        return prefix + counter.incrementAndGet();
    }

    /**
     * Saves the user without going through registration; the role name must exist in the role
     * table, or Optional.get throws.
     */
    protected User createUser(String role, boolean active) {
        return userRepository.save(new User(unique("user") + "@test.cz", passwordEncoder.encode(PASSWORD), active,
                "Test", "User", null, null, roleRepository.findByName(role).get()));
    }

    /**
     * Fails the test unless login answers 200, so it works only for active users whose password is
     * PASSWORD.
     */
    protected String login(User user) throws Exception {
        String body = call(post("/auth/login"), null, "{'email':'" + user.getEmail() + "','password':'" + PASSWORD + "'}")
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The result is ready for the Authorization header: "Bearer " followed by the token field
        // of the response.
        return "Bearer " + JsonPath.read(body, "$.token");
    }

    protected String login(String role) throws Exception {
        return login(createUser(role, true));
    }

    /**
     * A null token sends no Authorization header, and a null json sends no body and no content
     * type.
     */
    protected ResultActions call(MockHttpServletRequestBuilder request, String token, String json) throws Exception {
        if (token != null) {
            request.header("Authorization", token);
        }
        if (json != null) {
            // Every single quote becomes a double quote, so an apostrophe inside a value is
            // changed too.
            request.contentType(MediaType.APPLICATION_JSON).content(json.replace('\'', '"'));
        }
        return mvc.perform(request);
    }

    protected String read(ResultActions result, String path) throws Exception {
        // The cast selects valueOf(Object), so an id of 17 comes back as "17"; a path missing from
        // the response makes JsonPath throw.
        return String.valueOf((Object) JsonPath.read(result.andReturn().getResponse().getContentAsString(), path));
    }
}
