/*
 * Realm module declared by the annotation alone, with no class list given.
 */
package com.seltaza.dao.module;

import io.realm.annotations.RealmModule;

@RealmModule
public class APPDefualtModule {


}
