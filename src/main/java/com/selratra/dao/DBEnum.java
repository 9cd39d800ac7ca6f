/*
 * Lets an implementing type expose an Integer value through getDBValue.
 */
package com.selratra.dao;

public interface DBEnum {
    Integer getDBValue();
}
