/*
 * Looks up and lists dictionary entries in the quantize Realm, translating between display names,
 * stored values and codes. Several entry tables hold more than one kind of list, told apart by
 * their name column (minExp, scale, stage, industry, charact, education, status, exptType,
 * gender), so most queries filter on that column first. Single lookups mostly come in pairs: a
 * ByDefaultName method returns the value, and the matching ByValue method maps a value back to its
 * defaultName. Every query goes through RealmProvider.getQuantizeRealm(), so RealmProvider.init
 * must have run before any method here.
 */
package com.seltaza.dao;

import android.text.TextUtils;

import com.seltaza.dao.model.CategoryEntry;
import com.seltaza.dao.model.CityEntry;
import com.seltaza.dao.model.CompanyEntry;
import com.seltaza.dao.model.EducationEntry;
import com.seltaza.dao.model.ExperienceEntry;
import com.seltaza.dao.model.GenderEntry;
import com.seltaza.dao.model.InitialEntry;
import com.seltaza.dao.model.JobIntentEntry;
import com.seltaza.dao.model.LocationEntry;
import com.seltaza.dao.model.RegionEntry;

import io.realm.Realm;

import java.util.List;

public class DictionaryDao {

    private static DictionaryDao instance;

    /**
     * Creates the shared instance on the first call. The class holds no fields besides this one,
     * so each call works the same whichever instance serves it.
     */
    public static DictionaryDao getInstance() {
        if (instance == null) {
            instance = new DictionaryDao();
        }
        return instance;
    }

    /**
     * Takes the first minExp row whose defaultName matches and returns its value. It returns ""
     * when no row matches, so callers cannot tell a miss from an empty stored value.
     */
    public String getMinExpByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        ExperienceEntry entry = realm.where(ExperienceEntry.class)
                .equalTo("name", "minExp")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }

    /**
     * Reverse of getMinExpByDefaultName: the row matched by value supplies its defaultName. If
     * several rows share the value, findFirst picks whichever Realm returns first.
     */
    public String getMinExpByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        ExperienceEntry entry = realm.where(ExperienceEntry.class)
                .equalTo("name", "minExp")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }

    /**
     * Category rows have no name discriminator, so the code alone selects the row and its name is
     * returned.
     */
    public String getCategoryByCode(String code) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CategoryEntry entry = realm.where(CategoryEntry.class)
                .equalTo("code", code)
                .findFirst();
        return entry != null ? entry.getName() : "";
    }

    /**
     * Location name to code; getLocationByCode below maps the other way. Both return "" on a miss.
     */
    public String getLocationByName(String name) {
        Realm realm = RealmProvider.getQuantizeRealm();
        LocationEntry entry = realm.where(LocationEntry.class)
                .equalTo("name", name)
                .findFirst();
        return entry != null ? entry.getCode() : "";
    }

    public String getLocationByCode(String code) {
        Realm realm = RealmProvider.getQuantizeRealm();
        LocationEntry entry = realm.where(LocationEntry.class)
                .equalTo("code", code)
                .findFirst();
        return entry != null ? entry.getName() : "";
    }

    /**
     * Unlike the other single lookups, a miss here returns null rather than "", so callers must
     * check for null.
     */
    public String getRegionCodeByName(String name) {
        Realm realm = RealmProvider.getQuantizeRealm();
        RegionEntry entry = realm.where(RegionEntry.class)
                .equalTo("name", name)
                .findFirst();
        return entry != null ? entry.getValue() : null;
    }

    /**
     * Reverse of getRegionCodeByName, and it also returns null when no region has this value.
     */
    public String getRegionNameByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        RegionEntry entry = realm.where(RegionEntry.class)
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getName() : null;
    }

    /**
     * Returns the live Realm results for every region rather than a copy. The list follows later
     * changes to the table and depends on the cached quantize Realm staying open.
     */
    public List<RegionEntry> listRegions() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(RegionEntry.class)
                .findAll();
    }

    /**
     * Only the exptType rows of the job-intent table are returned. The status rows in the same
     * table are left out.
     */
    public List<JobIntentEntry> listExperienceTypes() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(JobIntentEntry.class)
                .equalTo("name", "exptType")
                .findAll();
    }

    /**
     * Returns every InitialEntry filed under the given initial, for example all names grouped
     * under one letter.
     */
    public List<InitialEntry> listNamesByInitial(String initial) {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(InitialEntry.class)
                .equalTo("initial", initial)
                .findAll();
    }

    /**
     * Despite the method name, the result is the code of the InitialEntry whose name matches.
     * getNameByCode is its reverse.
     */
    public String getValueByName(String name) {
        Realm realm = RealmProvider.getQuantizeRealm();
        InitialEntry entry = realm.where(InitialEntry.class)
                .equalTo("name", name)
                .findFirst();
        return entry != null ? entry.getCode() : "";
    }

    /**
     * scale, stage, industry and charact rows share the CompanyEntry table, and each list method
     * selects one kind by name.
     */
    public List<CompanyEntry> listScales() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(CompanyEntry.class).equalTo("name", "scale").findAll();
    }

    public String getNameByCode(String code) {
        Realm realm = RealmProvider.getQuantizeRealm();
        InitialEntry entry = realm.where(InitialEntry.class)
                .equalTo("code", code)
                .findFirst();
        return entry != null ? entry.getName() : "";
    }

    public List<CompanyEntry> listStages() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(CompanyEntry.class).equalTo("name", "stage").findAll();
    }

    public List<CompanyEntry> listIndustries() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(CompanyEntry.class).equalTo("name", "industry").findAll();
    }

    /**
     * Matches on firstName and returns every matching city row, live.
     */
    public List<CityEntry> listByFirstName(String firstName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(CityEntry.class)
                .equalTo("firstName", firstName)
                .findAll();
    }

    /**
     * Matches the combined firstAndLast field and returns that row's lastCode. getGroupByLastCode
     * performs the reverse lookup.
     */
    public String getFieldByFullName(String fullName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CityEntry entry = realm.where(CityEntry.class)
                .equalTo("firstAndLast", fullName)
                .findFirst();
        return entry != null ? entry.getLastCode() : "";
    }

    public List<CompanyEntry> listCharacters() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(CompanyEntry.class).equalTo("name", "charact").findAll();
    }

    public List<EducationEntry> listEducations() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(EducationEntry.class).equalTo("name", "education").findAll();
    }
    /**
     * Starts from ["", "", ""]. A match fills slot 0 with the province code and slot 1 with the
     * city code. The district code goes into slot 2 only if it is non-empty, so a city without a
     * district yields [p, c, ""]. With no match, all three slots stay "".
     */
    public String[] getNameParts(String name) {
        String[] r = {"","",""};
        Realm realm = RealmProvider.getQuantizeRealm();
        CityEntry entry = realm.where(CityEntry.class)
                .equalTo("firstAndLast", name)
                .findFirst();
        if (entry != null) {
            r[0] = entry.getProvinceCode();
            r[1] = entry.getCityCode();
            if (!TextUtils.isEmpty(entry.getDistrictCode())) {
                r[2] = entry.getDistrictCode();
            }
        }
        return r;
    }
    /**
     * Looks a city up by lastCode and returns its firstName, or "" on a miss.
     */
    public String getFirstCodeByLastCode(String code) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CityEntry entry = realm.where(CityEntry.class)
                .equalTo("lastCode", code)
                .findFirst();
        return entry != null ? entry.getFirstName() : "";
    }
    public List<ExperienceEntry> listMinExps() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(ExperienceEntry.class).equalTo("name", "minExp").findAll();
    }
    /**
     * Looks a city up by lastCode and returns the combined firstAndLast; it is the reverse of
     * getFieldByFullName.
     */
    public String getGroupByLastCode(String code) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CityEntry entry = realm.where(CityEntry.class)
                .equalTo("lastCode", code)
                .findFirst();
        return entry != null ? entry.getFirstAndLast() : "";
    }
    public List<CategoryEntry> listCategories() {
        Realm realm = RealmProvider.getQuantizeRealm();
        return realm.where(CategoryEntry.class).findAll();
    }
    /**
     * Same combined result as getGroupByLastCode, but keyed on the locationCity column.
     */
    public String getGroupByLocationCity(String city) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CityEntry entry = realm.where(CityEntry.class)
                .equalTo("locationCity", city)
                .findFirst();
        return entry != null ? entry.getFirstAndLast() : "";
    }
    /**
     * Status rows of the job-intent table: defaultName to value here, and value back to
     * defaultName in getStatusCodeByValue.
     */
    public String getStatusByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        JobIntentEntry entry = realm.where(JobIntentEntry.class)
                .equalTo("name", "status")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }
    public String getStatusCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        JobIntentEntry entry = realm.where(JobIntentEntry.class)
                .equalTo("name", "status")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
    /**
     * Same pair pattern for exptType rows, which listExperienceTypes also lists.
     */
    public String getExptTypeByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        JobIntentEntry entry = realm.where(JobIntentEntry.class)
                .equalTo("name", "exptType")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }
    public String getExptTypeCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        JobIntentEntry entry = realm.where(JobIntentEntry.class)
                .equalTo("name", "exptType")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
    /**
     * Gender has only the value-to-defaultName direction.
     */
    public String getGenderCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        GenderEntry entry = realm.where(GenderEntry.class)
                .equalTo("name", "gender")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
    /**
     * The scale, stage, industry and charact pairs below differ only in the name filter on
     * CompanyEntry. Each returns "" when nothing matches.
     */
    public String getScaleByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "scale")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }
    public String getScaleCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "scale")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
    public String getStageByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "stage")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }
    public String getStageCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "stage")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
    public String getIndustryByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "industry")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }
    public String getIndustryCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "industry")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
    public String getCharacterByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "charact")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }
    public String getCharacterCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        CompanyEntry entry = realm.where(CompanyEntry.class)
                .equalTo("name", "charact")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
    /**
     * Education pair, over the same rows that listEducations returns.
     */
    public String getEducationByDefaultName(String defaultName) {
        Realm realm = RealmProvider.getQuantizeRealm();
        EducationEntry entry = realm.where(EducationEntry.class)
                .equalTo("name", "education")
                .equalTo("defaultName", defaultName)
                .findFirst();
        return entry != null ? entry.getValue() : "";
    }
    public String getEducationCodeByValue(String value) {
        Realm realm = RealmProvider.getQuantizeRealm();
        EducationEntry entry = realm.where(EducationEntry.class)
                .equalTo("name", "education")
                .equalTo("value", value)
                .findFirst();
        return entry != null ? entry.getDefaultName() : "";
    }
}
