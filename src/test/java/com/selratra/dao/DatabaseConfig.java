/*
 * Spring beans for the test database: a DataSource plus a JdbcTemplate, a transaction manager and
 * a TransactionTemplate, all on that one DataSource, so transactions begun by the template cover
 * JdbcTemplate work.
 */
package com.selratra.dao;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The local MariaDB that scripts/mariadb sets up. Each setting is read from a system property
 * (backend.db.url, backend.db.user, backend.db.password) or else an environment variable
 * (BACKEND_DB_URL, BACKEND_DB_USER, BACKEND_DB_PASSWORD).
 */
@Configuration
public class DatabaseConfig {

	/**
	 * Tries the system property first, then the environment variable, then the default; "url"
	 * tries backend.db.url, then BACKEND_DB_URL.
	 */
	private static String setting(String name, String defaultValue) {
		String value = System.getProperty("backend.db." + name);
		if (null == value) {
			value = System.getenv("BACKEND_DB_" + name.toUpperCase());
		}
		return null == value ? defaultValue : value;
	}

	@Bean
	public DataSource dataSource() {
		// DriverManagerDataSource opens a new connection for each request, with no pooling.
		return new DriverManagerDataSource(setting("url", "jdbc:mariadb://localhost:3306/backend"),
				setting("user", "backend"), setting("password", "backend"));
	}

	@Bean
	public JdbcTemplate jdbcTemplate(DataSource dataSource) {
		return new JdbcTemplate(dataSource);
	}

	@Bean
	public PlatformTransactionManager transactionManager(DataSource dataSource) {
		return new DataSourceTransactionManager(dataSource);
	}

	@Bean
	public TransactionTemplate transactionTemplate(PlatformTransactionManager transactionManager) {
		return new TransactionTemplate(transactionManager);
	}
}
