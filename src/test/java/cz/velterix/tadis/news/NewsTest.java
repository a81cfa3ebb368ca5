/*
 * Exercises the news endpoints end to end through TestSupport's call helper: saving (admin only,
 * via PUT), listing newest first, paging in batches of ten, serving attachments, and deleting.
 * Each news item gets a unique title through save, which also returns the new id. Tests read ids
 * back from list responses and compare them by arithmetic.
 */
package cz.velterix.tadis.news;

import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cz.velterix.tadis.TestSupport;
import cz.velterix.tadis.news.repository.AttachmentsRepository;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class NewsTest extends TestSupport {

    /**
     * One attachment whose data field is Base64 text. The attachment test expects that data back,
     * decoded, as the response body.
     */
    private static final String ATTACHMENT = "{'fileName':'note.txt','fileType':'text/plain','data':'aGVsbG8gd29ybGQ='}";

    @Autowired
    AttachmentsRepository attachmentsRepository;

    private String admin;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with a fresh admin login.
        admin = login("ROLE_ADMIN");
    }

    /**
     * The argument is spliced raw into the JSON array, so an empty string saves news with no
     * attachments. The save response must never echo attachment data.
     */
    private String save(String attachments) throws Exception {
        return read(call(put("/news"), admin, "{'title':'" + unique("News") + "','text':'Text','date':'2026-12-01','attachments':["
                + attachments + "]}").andExpect(status().isOk()).andExpect(jsonPath("$.attachments[0].data").doesNotExist()), "$.id");
    }

    private String attachmentId(String newsId) throws Exception {
        // The JSONPath filter yields a list, not a bare value, so every non-digit is stripped to
        // leave only the first attachment's id.
        return read(call(get("/news"), null, null), "$[?(@.id == " + newsId + ")].attachments[0].id").replaceAll("\\D", "");
    }

    @Test
    public void batchesPageThroughTheNewestNews() throws Exception {
        String withAttachment = save(ATTACHMENT);
        // The assertions below hold only if the eleven saves get consecutive ids after the
        // attachment news. For example, if the attachment news is 100, then last is 111 and tenth
        // is 102.
        long last = 0;
        for (int i = 0; i < 11; i++) {
            last = Long.parseLong(save(""));
        }
        long tenth = last - 9;

        // With -1, the newest ten are returned, from 111 down to 102 in the example.
        call(get("/news/-1"), null, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.length()").value(10))
                .andExpect(jsonPath("$[0].id").value((int) last))
                .andExpect(jsonPath("$[9].id").value((int) tenth));
        // Asking after 102 returns the older items 101 and then 100. The attachment is listed with
        // its file name but with null data.
        call(get("/news/" + tenth), null, null)
                .andExpect(jsonPath("$[0].id").value((int) tenth - 1))
                .andExpect(jsonPath("$[1].id").value(Integer.valueOf(withAttachment)))
                .andExpect(jsonPath("$[1].attachments[0].fileName").value("note.txt"))
                .andExpect(jsonPath("$[1].attachments[0].data").value((Object) null));
    }

    @Test
    public void allNewsAreNewestFirst() throws Exception {
        String older = save("");
        String newer = save("");
        call(get("/news"), null, null).andExpect(status().isOk())
                .andExpect(jsonPath("$[0].id").value(Integer.valueOf(newer)))
                .andExpect(jsonPath("$[1].id").value(Integer.valueOf(older)));
    }

    @Test
    public void attachmentIsServedToSignedInUsers() throws Exception {
        String newsId = save(ATTACHMENT);
        String id = attachmentId(newsId);

        call(get("/news/attachment/" + id), login("ROLE_USER"), null).andExpect(status().isOk())
                .andExpect(content().contentType("text/plain"))
                .andExpect(header().string("Content-Disposition", "attachment; filename=\"note.txt\""))
                .andExpect(content().string("hello world"));
        // Without a login, the same attachment request is refused with 401.
        call(get("/news/attachment/" + id), null, null).andExpect(status().isUnauthorized());
        // No attachment is expected to have id 0, so this request gives 404 with a message.
        call(get("/news/attachment/0"), admin, null).andExpect(status().isNotFound())
                .andExpect(jsonPath("$.message").value("Attachment not found"));
    }

    @Test
    public void onlyAdminsSaveNews() throws Exception {
        // An analyst login is rejected with 403 before the minimal body is used.
        call(put("/news"), login("ROLE_ANALYST"), "{'title':'T','date':'2026-12-01'}").andExpect(status().isForbidden());
    }

    @Test
    public void deleteRemovesNewsWithAttachments() throws Exception {
        String id = save(ATTACHMENT);
        String attachmentId = attachmentId(id);
        call(delete("/news/" + id), admin, null).andExpect(status().isOk());
        call(get("/news"), null, null).andExpect(jsonPath("$[?(@.id == " + id + ")]").isEmpty());
        // Deleting the news must also remove its attachment row from the repository.
        assertFalse(attachmentsRepository.existsById(Long.valueOf(attachmentId)));
    }
}
