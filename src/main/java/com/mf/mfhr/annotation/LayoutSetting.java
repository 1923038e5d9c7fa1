/*
 * Method annotation kept at runtime so reflection can read it; it carries a theme-bar flag and a
 * title int.
 */
package com.mf.mfhr.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface LayoutSetting {

    boolean isThemeBar() default true;
    int titleId() default 2130968851;
}
