package dao;

/** Contacts of contact_table; AppDatabase_Impl lists it with no type converters. */
public interface ContactDao {
}
