package com.seltaza.dao.model;

/**
 * A region of the pickers' first wheel (ModelC: columns value, name): a province, a city whose
 * districts are picked directly, or a region with no second level.
 */
public class RegionEntry extends ModelC implements Province, ProvinceItem, ProvinceModel,
        com.seltaza.dao.entity.Province {
}
