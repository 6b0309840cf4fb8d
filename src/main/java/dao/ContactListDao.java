package dao;

/** Contacts listed by group; AppDatabase_Impl lists it with no type converters. */
public interface ContactListDao {
}
