/*
 * Covers accounts over HTTP: registration, login, profile endpoints, updates, deletions, approval
 * of pending accounts and the CORS preflight. Users are made with createUser, and outcomes are
 * checked both in responses and directly in the repository. The tests pin down the role rules. New
 * registrations get ROLE_USER. The attacks list needs ROLE_ANALYST. Listing, updating, deleting
 * and approving other accounts need ROLE_ADMIN.
 */
package cz.velterix.tadis.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.options;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cz.velterix.tadis.TestSupport;
import cz.velterix.tadis.auth.model.User;

import org.junit.Test;
import org.springframework.transaction.annotation.Transactional;

public class AccountsTest extends TestSupport {

    @Test
    public void registerCreatesInactiveUserAndRefusesTakenOrInvalid() throws Exception {
        String email = unique("reg") + "@test.cz";
        String body = "{'email':'" + email + "','password':'Strong123','firstName':'Jan'}";
        // Registration succeeds but leaves the account inactive, so it can't log in until an admin
        // approves it.
        call(post("/auth/register"), null, body).andExpect(status().isOk());
        User user = userRepository.findByEmail(email).get();
        assertFalse(user.getActive());
        assertEquals("ROLE_USER", user.getRole().getName());

        // Registering the same email again gives 409. An empty email, or a password failing the
        // strength pattern such as "weak", gives 400.
        call(post("/auth/register"), null, body).andExpect(status().isConflict());
        call(post("/auth/register"), null, "{'email':'','password':'Strong123'}").andExpect(status().isBadRequest());
        call(post("/auth/register"), null, "{'email':'" + unique("weak") + "@test.cz','password':'weak'}")
                .andExpect(status().isBadRequest());
    }

    @Test
    public void loginGivesTokenOnlyToActiveUserWithRightPassword() throws Exception {
        String token = login(createUser("ROLE_USER", true));
        call(get("/users/profile"), token, null).andExpect(status().isOk());

        User pending = createUser("ROLE_USER", false);
        // The same inactive user gets "Inactive User" with the right password but "Invalid
        // Credentials" with a wrong one, so the password is checked before the active flag.
        call(post("/auth/login"), null, "{'email':'" + pending.getEmail() + "','password':'" + PASSWORD + "'}")
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.error").value("Inactive User"));
        call(post("/auth/login"), null, "{'email':'" + pending.getEmail() + "','password':'Wrong1234'}")
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.error").value("Invalid Credentials"));
        // A malformed bearer token is answered 401, just like a missing one.
        call(get("/users/profile"), "Bearer not.a.token", null).andExpect(status().isUnauthorized());
    }

    @Test
    public void availableNeedsNoToken() throws Exception {
        call(get("/auth/available"), null, null).andExpect(status().isOk()).andExpect(content().string("true"));
    }

    @Test
    public void profileIsTheCallersOwnWithoutPassword() throws Exception {
        User user = createUser("ROLE_ANALYST", true);
        // The profile belongs to the token's user, and the password field is absent from the JSON.
        call(get("/users/profile"), login(user), null).andExpect(status().isOk())
                .andExpect(jsonPath("$.email").value(user.getEmail()))
                .andExpect(jsonPath("$.role.name").value("ROLE_ANALYST"))
                .andExpect(jsonPath("$.password").doesNotExist());
    }

    @Test
    public void profilesAreForAdminsOnly() throws Exception {
        User user = createUser("ROLE_USER", true);
        // The filter finds the new user among all profiles.
        call(get("/users/profiles"), login("ROLE_ADMIN"), null).andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.email == '" + user.getEmail() + "')]").exists());
        call(get("/users/profiles"), login(user), null).andExpect(status().isForbidden());
    }

    @Test
    public void analystUpdatesOwnProfileAndPasswordOnlyWithOldPassword() throws Exception {
        User analyst = createUser("ROLE_ANALYST", true);
        String token = login(analyst);
        String email = unique("new") + "@test.cz";

        // A wrong oldPassword rejects the whole update with 401, and an email held by another
        // account gives 409.
        call(put("/users/update"), token, "{'email':'" + email + "','firstName':'Eva','oldPassword':'Wrong1234','newPassword':'Newpass123'}")
                .andExpect(status().isUnauthorized()).andExpect(jsonPath("$.error").value("Wrong Password"));
        call(put("/users/update"), token, "{'email':'" + createUser("ROLE_USER", true).getEmail() + "'}")
                .andExpect(status().isConflict());
        // Only this call, with the right old password, changes email, name and password together.
        call(put("/users/update"), token, "{'email':'" + email + "','firstName':'Eva','oldPassword':'" + PASSWORD + "','newPassword':'Newpass123'}")
                .andExpect(status().isOk()).andExpect(jsonPath("$.firstName").value("Eva"));

        // The new email and new password now log in.
        call(post("/auth/login"), null, "{'email':'" + email + "','password':'Newpass123'}").andExpect(status().isOk());
    }

    @Test
    public void adminUpdatesAnotherAccountWithItsRole() throws Exception {
        User user = createUser("ROLE_USER", true);
        // The admin endpoint takes the id both in the path and in the body, and the role is given
        // by name.
        call(put("/users/update/" + user.getId()), login("ROLE_ADMIN"), "{'id':" + user.getId() + ",'email':'" + user.getEmail()
                + "','firstName':'Karel','role':'ROLE_ANALYST','newPassword':''}").andExpect(status().isOk());

        User updated = userRepository.findById(user.getId()).get();
        assertEquals("Karel", updated.getFirstName());
        assertEquals("ROLE_ANALYST", updated.getRole().getName());
        // The changed role takes effect: the user's next token reaches the analyst-only attack
        // list.
        call(get("/attacks"), login(updated), null).andExpect(status().isOk());
    }

    @Test
    public void userDeletesOwnAccount() throws Exception {
        User user = createUser("ROLE_USER", true);
        call(delete("/users/delete"), login(user), null).andExpect(status().isOk());
        assertFalse(userRepository.findById(user.getId()).isPresent());
    }

    @Test
    @Transactional
    public void lastAdminCannotDeleteOwnAccount() throws Exception {
        User admin = createUser("ROLE_ADMIN", true);
        String token = login(admin);
        // Deletes every other admin so that this one is the last. @Transactional rolls back the
        // test's transaction afterwards, so the deletions don't reach other tests.
        userRepository.findAllByRoleName("ROLE_ADMIN").stream()
                .filter(other -> !other.getId().equals(admin.getId())).forEach(userRepository::delete);

        // The last admin's self-delete is refused with 409, and the account stays.
        call(delete("/users/delete"), token, null).andExpect(status().isConflict());
        assertTrue(userRepository.findById(admin.getId()).isPresent());
    }

    @Test
    public void adminDeletesAnotherAccount() throws Exception {
        User user = createUser("ROLE_USER", true);
        call(delete("/users/delete/" + user.getId()), login("ROLE_ADMIN"), null).andExpect(status().isOk());
        assertFalse(userRepository.findById(user.getId()).isPresent());
    }

    @Test
    public void adminApprovesAndRejectsPendingAccounts() throws Exception {
        String token = login("ROLE_ADMIN");
        User approved = createUser("ROLE_USER", false);
        User rejected = createUser("ROLE_USER", false);

        // Both endpoints take a list of users by id. Approval makes the account active, and
        // rejection deletes it.
        call(put("/users/approve/"), token, "[{'id':" + approved.getId() + "}]").andExpect(status().isOk());
        call(put("/users/reject/"), token, "[{'id':" + rejected.getId() + "}]").andExpect(status().isOk());

        assertTrue(userRepository.findById(approved.getId()).get().getActive());
        assertFalse(userRepository.findById(rejected.getId()).isPresent());
        // login fails the test unless the approved account can now log in.
        login(approved);
    }

    @Test
    public void browserOnAnotherOriginPassesThePreflight() throws Exception {
        // A preflight from another origin for PUT with these headers is allowed, and the allowed
        // origin is answered as *.
        mvc.perform(options("/users/update").header("Origin", "http://front.example")
                        .header("Access-Control-Request-Method", "PUT")
                        .header("Access-Control-Request-Headers", "Authorization, Content-Type"))
                .andExpect(status().isOk()).andExpect(header().string("Access-Control-Allow-Origin", "*"));
    }
}
