package com.seltaza.dao.model;

/**
 * A second-wheel place of the bundled dictionary (ModelB): a city of a province or a district of a
 * city, under the region named firstName. Columns: lastName, firstCode, locationCity (the
 * "province-city" or "city-district" key of a located place), provinceCode, firstName, cityCode,
 * provinceName, districtCode, cityName, lastCode (the code of the place itself), firstAndLast (the
 * "region-place" label), districtName.
 */
public class CityEntry extends ModelB implements City, CityItem, CityModel, com.seltaza.dao.entity.City {

    @Override
    public String getName() {
        // lastName is the place alone; firstAndLast would add the region.
        return realmGet$lastName();
    }
}
