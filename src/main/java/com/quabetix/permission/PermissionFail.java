/*
 * Marks a no-argument method that PermissionGen calls when the request with the matching
 * requestCode is not fully granted. Runtime retention lets reflection find it.
 */
package com.quabetix.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 权限被拒绝后调用的方法 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}
