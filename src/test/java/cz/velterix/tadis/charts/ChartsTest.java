/*
 * Tests charts over HTTP: saving definitions through PUT /charts, computing chart data from
 * attacks, the public list, pinning other authors' charts, deletion and the form data. setUp logs
 * in one analyst and one user. chart saves a definition covering 1901-01-01 to 1904-12-31 and
 * returns its id, and attack posts a minimal attack as the analyst. Access rules show in the
 * status codes. Charts the caller may not save, see or delete give 401. Unknown ids give 404.
 * Repeated pins or pins of one's own chart give 409.
 */
package cz.velterix.tadis.charts;

import static org.junit.Assert.assertFalse;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cz.velterix.tadis.TestSupport;
import cz.velterix.tadis.attacks.model.Attack;
import cz.velterix.tadis.attacks.repository.AttacksRepository;
import cz.velterix.tadis.charts.repository.ChartsUsersRepository;

import java.util.Comparator;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class ChartsTest extends TestSupport {

    @Autowired
    AttacksRepository attacksRepository;

    @Autowired
    ChartsUsersRepository chartsUsersRepository;

    private String analyst;

    private String user;

    @Before
    public void setUp() throws Exception {
        analyst = login("ROLE_ANALYST");
        user = login("ROLE_USER");
    }

    /**
     * Saves a new chart without an id. chartData is the inner JSON of the axis settings, e.g.
     * "'x':'COUNTRY','y':'COUNT'".
     */
    private String chart(String token, String type, boolean publicChart, String chartData) throws Exception {
        return read(call(put("/charts"), token, "{'name':'" + unique("chart") + "','type':'" + type + "','publicChart':" + publicChart
                + ",'fromDate':'1901-01-01','toDate':'1904-12-31','chartData':{" + chartData + "}}")
                .andExpect(status().isOk()), "$.id");
    }

    /**
     * Each attack is dated at midnight UTC of the given day and has empty lists.
     */
    private void attack(String date, String country, int deaths) throws Exception {
        call(post("/attacks"), analyst, "{'country':'" + country + "','city':'X','date':'" + date + "T00:00:00.000Z','deaths':" + deaths
                + ",'softTargetTypes':[],'attackers':[],'relatedAttacks':[]}").andExpect(status().isOk());
    }

    @Test
    public void chartDataIsComputedFromAttacksInTheDateRangeForEveryType() throws Exception {
        // Old attacks are removed first so that the sums below hold. The 1905 attack lies past
        // toDate and must not be counted.
        attacksRepository.deleteAll(attacksRepository.findAll().stream()
                .filter(a -> a.getDate().getYear() < 1910).collect(Collectors.toList()));
        attack("1901-05-01", "Aland", 2);
        attack("1901-06-01", "Bland", 4);
        attack("1902-05-01", "Aland", 6);
        attack("1904-05-01", "Bland", 8);
        attack("1905-01-01", "Aland", 100);

        // Years grouped by xInterval 2 from 1901 give "1901 - 1902" with 3 attacks (two in 1901,
        // one in 1902) and "1903 - 1904" with 1. The chart is public, so the next call needs no
        // token.
        String years = chart(analyst, "COLUMN", true, "'x':'YEAR','y':'COUNT','xInterval':2");
        call(get("/charts/chart/" + years), null, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.length()").value(2))
                .andExpect(jsonPath("$[0].x").value("1901 - 1902")).andExpect(jsonPath("$[0].y").value(3))
                .andExpect(jsonPath("$[1].x").value("1903 - 1904")).andExpect(jsonPath("$[1].y").value(1));

        // Deaths summed per country within the range: Aland 2 + 6 = 8, leaving out the 100 from
        // 1905, and Bland 4 + 8 = 12.
        String sums = chart(analyst, "PIE", false, "'x':'COUNTRY','y':'SUM_DEATHS'");
        call(get("/charts/chart/" + sums), analyst, null)
                .andExpect(content().json("[{'x':'Aland','y':8},{'x':'Bland','y':12}]".replace('\'', '"')));

        // z is the mean deaths per group: (2 + 4 + 6) / 3 = 4.0 for 1901 - 1902, and 8 / 1 = 8.0
        // for 1903 - 1904.
        String bubble = chart(analyst, "BUBBLE", false, "'x':'YEAR','y':'COUNT','z':'AVG_DEATHS','xInterval':2");
        call(get("/charts/chart/" + bubble), analyst, null)
                .andExpect(jsonPath("$[0].x").value("1901 - 1902")).andExpect(jsonPath("$[0].y").value(3))
                .andExpect(jsonPath("$[0].z").value(4.0))
                .andExpect(jsonPath("$[1].z").value(8.0));

        // With the axes swapped, the sums move to x and the countries to y.
        String bar = chart(analyst, "BAR", false, "'x':'SUM_DEATHS','y':'COUNTRY'");
        call(get("/charts/chart/" + bar), analyst, null)
                .andExpect(content().json("[{'x':8,'y':'Aland'},{'x':12,'y':'Bland'}]".replace('\'', '"')));

        // A private chart asked for without a token gives 401, and id 0 gives 404.
        call(get("/charts/chart/" + bar), null, null).andExpect(status().isUnauthorized());
        call(get("/charts/chart/0"), null, null).andExpect(status().isNotFound());
    }

    @Test
    public void publicChartsAreTheTenNewest() throws Exception {
        String id = chart(analyst, "PIE", true, "'x':'COUNTRY','y':'COUNT'");
        chart(analyst, "PIE", false, "'x':'COUNTRY','y':'COUNT'");
        // The newest public chart comes first, and the private one is left out.
        call(get("/charts/public"), null, null).andExpect(status().isOk())
                .andExpect(jsonPath("$[0].id").value(Integer.valueOf(id)))
                .andExpect(jsonPath("$[?(@.publicChart == false)]").isEmpty());
        chart(analyst, "PIE", true, "'x':'COUNTRY','y':'COUNT'");
        // Eleven more public charts exceed the cap, so the list stops at ten.
        for (int i = 0; i < 10; i++) {
            chart(analyst, "PIE", true, "'x':'COUNTRY','y':'COUNT'");
        }
        call(get("/charts/public"), null, null).andExpect(jsonPath("$.length()").value(10));
    }

    /**
     * Update body that turns the given chart into a private PIE chart.
     */
    private String update(String id) {
        return "{'id':" + id + ",'name':'p','type':'PIE','publicChart':false,'fromDate':'1901-01-01',"
                + "'toDate':'1904-12-31','chartData':{'x':'COUNTRY','y':'COUNT'}}";
    }

    @Test
    public void userMaySaveOnlyOwnPrivateCharts() throws Exception {
        // A user can't save a public chart or update the analyst's chart (both 401). The user may
        // update an own private chart but not another user's.
        call(put("/charts"), user, "{'name':'p','type':'PIE','publicChart':true,'fromDate':'1901-01-01','toDate':'1904-12-31',"
                + "'chartData':{'x':'COUNTRY','y':'COUNT'}}").andExpect(status().isUnauthorized());
        String id = chart(analyst, "PIE", true, "'x':'COUNTRY','y':'COUNT'");
        call(put("/charts"), user, update(id)).andExpect(status().isUnauthorized());

        String own = chart(user, "PIE", false, "'x':'COUNTRY','y':'COUNT'");
        call(put("/charts"), user, update(own)).andExpect(status().isOk());
        String others = chart(login("ROLE_USER"), "PIE", false, "'x':'COUNTRY','y':'COUNT'");
        call(put("/charts"), user, update(others)).andExpect(status().isUnauthorized());
    }

    @Test
    public void privateChartsArePinnedAndUnpinned() throws Exception {
        String own = chart(user, "PIE", false, "'x':'COUNTRY','y':'COUNT'");
        String other = chart(analyst, "PIE", true, "'x':'COUNTRY','y':'COUNT'");

        // A pin of another author's public chart works once. Pinning it again, or pinning one's
        // own chart, gives 409, and pinning another author's private chart gives 401.
        call(post("/charts/private/add/" + other), user, null).andExpect(status().isOk());
        call(post("/charts/private/add/" + other), user, null).andExpect(status().isConflict());
        call(post("/charts/private/add/" + own), user, null).andExpect(status().isConflict());
        String hidden = chart(analyst, "PIE", false, "'x':'COUNTRY','y':'COUNT'");
        call(post("/charts/private/add/" + hidden), user, null).andExpect(status().isUnauthorized());
        // Own charts are listed under usersCharts and pins under addedCharts.
        call(get("/charts/private"), user, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.usersCharts[0].id").value(Integer.valueOf(own)))
                .andExpect(jsonPath("$.addedCharts[0].id").value(Integer.valueOf(other)));

        call(delete("/charts/private/remove/" + other), user, null).andExpect(status().isOk());
        call(get("/charts/private"), user, null).andExpect(jsonPath("$.addedCharts").isEmpty());
    }

    @Test
    public void userDeletesOnlyOwnChartsAndPinsGoWithThem() throws Exception {
        String own = chart(user, "PIE", false, "'x':'COUNTRY','y':'COUNT'");
        String other = chart(analyst, "PIE", true, "'x':'COUNTRY','y':'COUNT'");
        call(post("/charts/private/add/" + other), user, null).andExpect(status().isOk());

        // Only the author deletes a chart. Deleting the analyst's chart also removes the user's
        // pin of it, which is checked directly in ChartsUsersRepository.
        call(delete("/charts/" + other), user, null).andExpect(status().isUnauthorized());
        call(delete("/charts/" + own), user, null).andExpect(status().isOk());
        call(delete("/charts/" + other), analyst, null).andExpect(status().isOk());
        call(get("/charts/chartMeta/" + own), user, null).andExpect(status().isNotFound());
        assertFalse(chartsUsersRepository.findAll().stream().anyMatch(pin -> pin.getChart().getId().equals(Long.valueOf(other))));
    }

    @Test
    public void formGivesAxesTypesAndAttackDates() throws Exception {
        attack("1901-05-01", "Aland", 1);
        // Other tests leave older attacks, so the expected date is the minimum over the
        // repository, compared in its toString form.
        Attack oldest = attacksRepository.findAll().stream().min(Comparator.comparing(Attack::getDate)).get();
        call(get("/charts/form"), null, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.axes[0].name").value("CITY"))
                .andExpect(jsonPath("$.types.length()").value(5))
                .andExpect(jsonPath("$.oldestAttackDate").value(oldest.getDate().toString()));
    }

    @Test
    public void chartMetaIsForTheAuthorOrPublic() throws Exception {
        String id = chart(analyst, "PIE", false, "'x':'COUNTRY','y':'COUNT'");
        // A private chart's meta goes to its author only; another user gets 401.
        call(get("/charts/chartMeta/" + id), analyst, null).andExpect(status().isOk())
                .andExpect(jsonPath("$.chartData.x.name").value("COUNTRY"));
        call(get("/charts/chartMeta/" + id), user, null).andExpect(status().isUnauthorized());
        call(get("/charts/chartMeta/0"), user, null).andExpect(status().isNotFound());
    }
}
