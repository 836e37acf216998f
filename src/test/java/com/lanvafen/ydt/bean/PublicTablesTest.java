/*
 * Tests the local tables filled from public data. The URL table keeps one row per code when
 * fillUrls rewrites an existing entry. The companies fetched from the 00027 URL are saved so that
 * each factory id maps to its name.
 */
package com.lanvafen.ydt.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.volley.Request;
import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.lanvafen.ydt.AppApplication;
import com.lanvafen.ydt.AppTest;
import com.lanvafen.ydt.volley.GsonRequest;

import org.junit.Test;

import java.util.HashMap;

import server.PublicApi;
import server.StubServer;

public class PublicTablesTest extends AppTest {
    @Test
    public void urlTableKeepsOneRowPerCode() {
        PublicUrls.UrlBean old = new PublicUrls.UrlBean();
        old.code = "40002";
        old.url = "http://old.example/login";
        // A row for 40002 exists before fillUrls, so the checks below show it was updated rather
        // than duplicated.
        PublicUrls.UrlBean.insertOrUpdate(old);

        fillUrls();

        assertEquals("http://api.example/api/40002", PublicUrls.UrlBean.getItem("40002").url);
        assertEquals(1, new Select().from(PublicUrls.UrlBean.class).where("code = ?", "40002").execute().size());
        // A code that was never stored gives null, not an empty row.
        assertNull(PublicUrls.UrlBean.getItem("99999"));
    }

    @Test
    public void companiesOf00027AreStored() {
        fillUrls();
        CompanyMapModel[] answer = new CompanyMapModel[1];
        AppApplication.getHttpRequestQueue(AppApplication.getInstance()).add(new GsonRequest<CompanyMapModel>(
                Request.Method.GET, PublicUrls.UrlBean.getItem("00027").url, CompanyMapModel.class,
                r -> answer[0] = r, e -> { throw new AssertionError(e); }, new HashMap<String, String>()));
        await(() -> answer[0] != null);

        CompanyMapModel.Company.saveToDb(answer[0].data);

        JsonObject factories = StubServer.api(PublicApi.class).data.getAsJsonObject("factories");
        for (String id : factories.keySet())
            assertEquals(factories.get(id).getAsString(), CompanyMapModel.Company.getItem(id).name);
        // Equal counts mean no rows beyond the server's factories were saved.
        assertEquals(factories.size(), new Select().from(CompanyMapModel.Company.class).execute().size());
    }
}
