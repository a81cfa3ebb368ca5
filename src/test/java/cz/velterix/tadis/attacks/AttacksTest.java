/*
 * Exercises the /attacks endpoints as an analyst: create, list, update, delete, the form data and
 * the spreadsheet export. Before each test, setUp logs in a fresh analyst and picks a fresh city
 * name. Every attack is built from one JSON template, so assertions can pick out the test's own
 * rows among attacks left by other tests. The template also carries nested soft target types,
 * attackers and related attacks. These are checked both in the responses and, through the
 * repository, in what was stored.
 */
package cz.velterix.tadis.attacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cz.velterix.tadis.TestSupport;
import cz.velterix.tadis.attacks.repository.AttacksRepository;

import java.io.ByteArrayInputStream;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class AttacksTest extends TestSupport {

    @Autowired
    AttacksRepository attacksRepository;

    private String token;

    private String city;

    @Before
    public void setUp() throws Exception {
        token = login("ROLE_ANALYST");
        city = unique("City");
    }

    /**
     * A null id gives a create body, and an id turns the same body into an update. The city
     * doubles as the organization prefix, e.g. "City1001 Org". The second attacker has only a
     * name.
     */
    private String attack(String id) {
        return "{" + (id == null ? "" : "'id':" + id + ",") + "'country':'Germany','city':'" + city
                + "','date':'2019-12-30T00:00:00.000Z','time':'14:30','terror':'YES','modusOperandi':'VEHICLE',"
                + "'softTargetDescription':'Christmas market','terroristOrganization':'" + city + " Org','deaths':12,"
                + "'softTargetTypes':[{'softTargetType':'SOCIAL_EVENT','softTargetTypeDetail':'market'}],"
                + "'attackers':[{'name':'A','gender':'MALE','age':24,'attackLocality':'ABROAD'},{'name':'B'}],"
                + "'relatedAttacks':[{'relatedAttackId':4242,'note':'same group'}]}";
    }

    /**
     * Returns the new attack's id as text.
     */
    private String create() throws Exception {
        return read(call(post("/attacks"), token, attack(null)).andExpect(status().isOk()), "$.id");
    }

    @Test
    public void createSavesAttackWithItsListsAndRefusesMissingFields() throws Exception {
        String id = create();
        // The template lists two attackers, so the stored count is 2.
        assertEquals(2, attacksRepository.findById(Long.valueOf(id)).get().getAttackersCount().intValue());

        // The first body lacks country and the second lacks softTargetTypes; both are refused with
        // 400.
        call(post("/attacks"), token, "{'city':'X','date':'2019-12-30T00:00:00.000Z','softTargetTypes':[],'attackers':[],'relatedAttacks':[]}")
                .andExpect(status().isBadRequest());
        call(post("/attacks"), token, "{'country':'X','city':'X','date':'2019-12-30T00:00:00.000Z','attackers':[],'relatedAttacks':[]}")
                .andExpect(status().isBadRequest());
    }

    @Test
    public void listShowsAttacksWithTheirListsForAnalystsOnly() throws Exception {
        String id = create();
        // Each filter picks the new attack by id. The date comes back as day.month.year, and enums
        // come back as objects with name and label.
        call(get("/attacks"), token, null).andExpect(status().isOk())
                .andExpect(jsonPath("$[?(@.id == " + id + ")].date").value("30.12.2019"))
                .andExpect(jsonPath("$[?(@.id == " + id + ")].time").value("14:30"))
                .andExpect(jsonPath("$[?(@.id == " + id + ")].softTargetTypes[0].softTargetType.name").value("SOCIAL_EVENT"))
                .andExpect(jsonPath("$[?(@.id == " + id + ")].attackers[0].gender.label").value("Muž"))
                .andExpect(jsonPath("$[?(@.id == " + id + ")].relatedAttacks[0].relatedAttackId").value(4242));

        // ROLE_USER gets 403, while a request without a token gets 401.
        call(get("/attacks"), login("ROLE_USER"), null).andExpect(status().isForbidden());
        call(get("/attacks"), null, null).andExpect(status().isUnauthorized());
    }

    @Test
    public void updateReplacesTheLists() throws Exception {
        String id = create();
        // The edit raises deaths from 12 to 15, drops attacker B and empties the related attacks.
        String edited = attack(id).replace("'deaths':12", "'deaths':15").replace(",{'name':'B'}", "")
                .replace("[{'relatedAttackId':4242,'note':'same group'}]", "[]");
        call(put("/attacks/" + id), token, edited).andExpect(status().isOk())
                .andExpect(jsonPath("$.deaths").value(15))
                .andExpect(jsonPath("$.attackers.length()").value(1))
                .andExpect(jsonPath("$.relatedAttacks.length()").value(0));
        // The stored count follows the edited list, down from 2 to 1.
        assertEquals(1, attacksRepository.findById(Long.valueOf(id)).get().getAttackersCount().intValue());
    }

    @Test
    public void deleteRemovesTheAttack() throws Exception {
        String id = create();
        call(delete("/attacks/" + id), token, null).andExpect(status().isOk());
        assertFalse(attacksRepository.findById(Long.valueOf(id)).isPresent());
    }

    @Test
    public void formListsSuggestionsAndEnums() throws Exception {
        // The suggestion lists can only contain this test's city and organization once an attack
        // with them exists.
        create();
        call(get("/attacks/form"), token, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.cities[?(@ == '" + city + "')]").exists())
                .andExpect(jsonPath("$.terroristOrganizations[?(@ == '" + city + " Org')]").exists())
                .andExpect(jsonPath("$.closedResponses[0].name").value("YES"))
                .andExpect(jsonPath("$.genders[0].label").value("Muž"))
                .andExpect(jsonPath("$.localities.length()").value(4))
                .andExpect(jsonPath("$.modusOperandis.length()").value(12));
    }

    @Test
    public void exportWritesTheChosenAttacksToFourSheets() throws Exception {
        // Two attacks are made but only the first id is sent.
        String id = create();
        create();
        byte[] file = call(post("/attacks/export"), token, "[" + id + "]").andExpect(status().isOk())
                .andReturn().getResponse().getContentAsByteArray();

        try (Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(file))) {
            // The data row sits at index 2, and getLastRowNum being 2 shows that the second attack
            // is not exported.
            assertEquals(2, workbook.getSheet("Útoky").getLastRowNum());
            assertEquals(city, workbook.getSheet("Útoky").getRow(2).getCell(2).getStringCellValue());
            assertEquals("30.12.2019", workbook.getSheet("Útoky").getRow(2).getCell(4).getStringCellValue());
            // Sheets hold enum labels rather than names, e.g. ABROAD is written as "Mimo stát
            // bydliště".
            assertEquals("Společenská či kulturní akce", workbook.getSheet("Typy měkkých cílů").getRow(2).getCell(2).getStringCellValue());
            assertEquals("Mimo stát bydliště", workbook.getSheet("Útočníci").getRow(2).getCell(6).getStringCellValue());
            assertEquals(4242, workbook.getSheet("Propojené útoky").getRow(2).getCell(2).getNumericCellValue(), 0);
        }
    }
}
