package com.selratra.dao.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 持久标签，用于标识某字段是否会被保存进数据库
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Documented
public @interface Persist {

    /**
     * 默认值：持久化
     */
    String PERSIST = "persist";

    /**
     * 插入时不会被持久化
     */
    String UNINSERTABLE = "unInsertable";

    /**
     * 更新时不会被持久化
     */
    String UNUPDATABLE = "unUpdatable";

    /**
     * 可以选择持久化的场景：persist, unInsertable, unUpdatable，默认会被持久化
     *
     * @return
     */
    String[] value() default {PERSIST};
}
