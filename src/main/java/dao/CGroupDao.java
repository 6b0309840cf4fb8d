package dao;

/** Groups of cgroup_table; AppDatabase_Impl lists it with no type converters. */
public interface CGroupDao {
}
