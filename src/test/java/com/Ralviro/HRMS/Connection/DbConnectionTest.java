package com.Ralviro.HRMS.Connection;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.Ralviro.HRMS.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbConnectionTest extends StandInTest {

    private DbConnection oDbCon;

    @Before
    public void setUp() {
        // A new helper on the Robolectric application for each test; the table contents it sees
        // come from the fill call and addOldProject only.
        oDbCon = new DbConnection(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fillProjectMaster_storesTheSignedInUsersProjects() {
        signIn(RAVI_ID, "Ravi Kumar");

        oDbCon.FunFillProjectMaster();

        // The list comparison is order-sensitive, so Ravi's two projects must come back in the
        // order they were stored, as "id description".
        assertEquals(List.of("1 Dealer Network", "2 Retail Expansion"),
                rows("SELECT PROJECT_ID, PROJECT_DESCRIPTION FROM TBL_PROJECT_MASTER"));
    }

    @Test
    public void fillProjectMaster_keepsOldRowsWhenTheServiceAnswersNoProject() {
        // Stores "9 Old Project" first, so the test shows whether an empty answer wipes the table.
        addOldProject();
        // Kiran is on no project in the seed data, so the service answers with none.
        signIn(KIRAN_ID, "Kiran Rao");

        oDbCon.FunFillProjectMaster();

        assertEquals(List.of("9 Old Project"), rows("SELECT PROJECT_ID, PROJECT_DESCRIPTION FROM TBL_PROJECT_MASTER"));
    }

    @Test
    public void fillProjectMaster_keepsOldRowsWhenTheServiceCannotBeReached() {
        addOldProject();
        signIn(RAVI_ID, "Ravi Kumar");
        new ClsWebConnection().FunSetVeriables("http://127.0.0.1:1/company/", SERVER_NAME, VENDOR_CODE, COMPANY_ID);

        oDbCon.FunFillProjectMaster();

        assertEquals(List.of("9 Old Project"), rows("SELECT PROJECT_ID, PROJECT_DESCRIPTION FROM TBL_PROJECT_MASTER"));
    }

    @Test
    public void fillOfficeLocation_storesOneRowPerPosition() {
        signIn(MEENA_ID, "Meena Shah");

        oDbCon.FunFillOfficeLocation();

        // One row per office position, with latitude and longitude in two columns, e.g. "18.5204
        // 73.8567".
        assertEquals(List.of("18.5204 73.8567", "19.0760 72.8777"),
                rows("SELECT POSITION_1, POSITION_2 FROM TBL_OFFICE_POSITION"));
    }

    private void addOldProject() {
        ContentValues values = new ContentValues();
        values.put("PROJECT_ID", "9");
        values.put("PROJECT_DESCRIPTION", "Old Project");
        oDbCon.getWritableDatabase().insert("TBL_PROJECT_MASTER", null, values);
    }

    /** Each row of the query as its columns joined with spaces. */
    private List<String> rows(String strSql) {
        List<String> lstRows = new ArrayList<>();
        SQLiteDatabase db = oDbCon.getReadableDatabase();
        try (Cursor cursor = db.rawQuery(strSql, null)) {
            while (cursor.moveToNext()) {
                List<String> lstCols = new ArrayList<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // A NULL column comes back as null and String.join writes it as "null".
                    lstCols.add(cursor.getString(i));
                }
                lstRows.add(String.join(" ", lstCols));
            }
        }
        return lstRows;
    }
}
