/*
 * Declares the two read queries for stored cleanup paths and app records.
 */
package obvalio.databases;

import cleaner.data.AppInfoClean;
import cleaner.data.CleanTarget;

import java.util.List;

public interface CleanInfoDao {

    List<CleanTarget> getAllGarbagePaths();

    List<AppInfoClean> getAllSimpleApps();
}
