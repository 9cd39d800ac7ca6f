/*
 * Class annotation with three required strings (table, id and idField), kept at run time for
 * reflection; none has a default, so every use must set all three.
 */
package com.selratra.dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
public @interface Table {
    /**
     * 指定实体类对应的数据库表名
     * @return
     */
    String table();
    
    /**
     * 指定实体类中的主键字段名
     *
     * @return
     */
    String id();

    /**
     * 指定实体类对应数据库表的主键字段名
     * @return
     */
    String idField();

}
