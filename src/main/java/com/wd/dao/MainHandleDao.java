package com.wd.dao;

/** Data access of a file browser (LocalHandleDaoImpl for the phone). */
public interface MainHandleDao {
}
