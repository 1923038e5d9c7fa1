/*
 * Checks DictionaryDao lookups over the database built from the R.raw.quantize resource, which is
 * set up again before each test. It covers codes to names and back for education, industry,
 * gender, job categories and regions. It also checks how a region name splits into per-level codes
 * and what each lookup returns on a miss.
 */
package com.seltaza.dao;

import com.mf.mfhr.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * DictionaryDao over the bundled dictionary, set up the way the app's start sets it up.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDaoTest {

    @Before
    public void setUp() {
        // Runs before every test with the same resource, so each test sees the same data.
        DatabaseInitializer.initRealm(RuntimeEnvironment.getApplication(), 1, R.raw.quantize);
    }

    @Test
    public void findsRowsByCodeAndByName() {
        DictionaryDao dao = DictionaryDao.getInstance();
        assertEquals("4", dao.getEducationByDefaultName("本科"));
        assertEquals("本科", dao.getEducationCodeByValue("4"));
        assertEquals("99", dao.getIndustryByDefaultName("其他"));
        assertEquals("女", dao.getGenderCodeByValue("0"));
        assertEquals("Android", dao.getLocationByCode("010201"));
        assertEquals("010201", dao.getLocationByName("Android"));
        assertEquals("440100", dao.getRegionCodeByName("广州"));
        // getNameParts gives one code per level of the name, starting from the province.
        assertArrayEquals(new String[]{"440000", "440100", "440106"}, dao.getNameParts("广州-天河区"));
        // getFieldByFullName and getGroupByLastCode undo each other for this name.
        assertEquals("广东-佛山", dao.getGroupByLastCode(dao.getFieldByFullName("广东-佛山")));
        // A city name ending in 市 still matches, and it comes back without the 市.
        assertEquals("北京-朝阳区", dao.getGroupByLocationCity("北京市-朝阳区"));
        // listCategories nests three levels; Android is the first third-level child under the
        // second child of the first top category.
        assertEquals("Android", dao.listCategories().get(0).getChildren().get(1).getChildren().get(0).getName());
    }

    @Test
    public void aMissGivesAnEmptyStringButNullForRegions() {
        DictionaryDao dao = DictionaryDao.getInstance();
        assertEquals("", dao.getEducationCodeByValue("42"));
        assertEquals("", dao.getLocationByCode("999999"));
        // The group filter holds: a scale's label is no stage.
        assertEquals("", dao.getStageByDefaultName("15-50人"));
        // An unknown name gives three empty parts rather than null.
        assertArrayEquals(new String[]{"", "", ""}, dao.getNameParts("火星"));
        // A city without districts has no third part.
        assertArrayEquals(new String[]{"440000", "440600", ""}, dao.getNameParts("广东-佛山"));
        // Region lookups behave differently from the rest, and a miss gives null.
        assertNull(dao.getRegionCodeByName("火星"));
        assertNull(dao.getRegionNameByValue("000000"));
    }
}
