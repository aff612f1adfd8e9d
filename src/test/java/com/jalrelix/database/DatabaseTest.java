/*
 * Checks that models saved with DatabaseAccessObject.saveMultiple come back unchanged through a
 * DAOLoader, that a second save of an existing key updates its row instead of adding one, and that
 * a loader loads again when its table's name is broadcast. fill builds each model by reflection,
 * so two seeds differ in every int and String field and a lost or swapped column shows up as a
 * mismatch. Every load goes through start, whose listener appends each delivery to arrDeliveries;
 * results are compared as lists of ContentValues from toContentValues.
 */
package com.jalrelix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrelix.Harness;
import com.jalrelix.redzone.models.Game;
import com.jalrelix.redzone.models.News;
import com.jalrelix.redzone.models.Standing;
import com.jalrelix.redzone.models.Team;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Deliveries in arrival order from loaders registered by start; load clears it first so index
     * 0 holds that load's result.
     */
    private final List<ArrayList<DatabaseAccessObject>> arrDeliveries = new ArrayList<>();

    /** A new object whose int and String fields all hold distinct values made from the seed. */
    private static <T extends DatabaseAccessObject> T fill(Class<T> clazz, int intSeed) throws Exception {
        // Needs a no-argument constructor the test can reach; newInstance throws otherwise and the
        // test fails.
        T dao = clazz.newInstance();
        // The counter starts at seed times 100, so seed 1 gives 101, 102, ... and seed 2 gives
        // 201, 202, ...; two seeds stay apart while a class has fewer than 100 int and String
        // fields.
        int i = intSeed * 100;
        for (Field field : clazz.getDeclaredFields()) {
            // Static fields are skipped, so class constants are left alone.
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            // Only int and String fields are set; fields of other types keep their defaults.
            if (field.getType() == int.class) field.setInt(dao, ++i);
            // A String field gets its own name plus the counter, e.g. a field strName reached at
            // counter 102 becomes strName102.
            if (field.getType() == String.class) field.set(dao, field.getName() + ++i);
        }
        return dao;
    }

    /** Starts a loader as a screen does and waits for its first delivery. */
    private DAOLoader start(Class<? extends DatabaseAccessObject> clazz, String strSelection, String... arrArgs) {
        // Ordering by rowid keeps delivered rows in a fixed order, which the list equality checks
        // below depend on.
        DAOLoader loader = new DAOLoader.DAOLoaderBuilder(RuntimeEnvironment.getApplication(), clazz)
                .strSelection(strSelection).arrSelectionArgs(arrArgs).strOrderBy("rowid").createLoader();
        loader.registerListener(0, (l, data) -> arrDeliveries.add(data));
        loader.startLoading();
        // Harness.waitFor runs started services and the main looper until the first delivery
        // arrives, failing after ten seconds.
        Harness.waitFor("the first load", () -> arrDeliveries.size() == 1);
        return loader;
    }

    private static List<ContentValues> values(List<? extends DatabaseAccessObject> arrDao) {
        List<ContentValues> arrValues = new ArrayList<>();
        for (DatabaseAccessObject dao : arrDao) arrValues.add(dao.toContentValues());
        return arrValues;
    }

    private List<ContentValues> load(Class<? extends DatabaseAccessObject> clazz, String strSelection, String... arrArgs) {
        arrDeliveries.clear();
        // Resets the loader once its first result is in, so only index 0 of arrDeliveries is read.
        start(clazz, strSelection, arrArgs).reset();
        return values(arrDeliveries.get(0));
    }

    @Test
    public void loaderGivesEachModelBackAsSaved() throws Exception {
        for (Class<? extends DatabaseAccessObject> clazz : Arrays.asList(Team.class, Game.class, News.class, Standing.class)) {
            // Two filled objects per class are saved in one call, and the load of the whole table
            // must equal them in the same order.
            DatabaseAccessObject[] arrDao = {fill(clazz, 1), fill(clazz, 2)};
            DatabaseAccessObject.saveMultiple(arrDao, false, null);
            assertEquals(clazz.getSimpleName(), values(Arrays.asList(arrDao)), load(clazz, null));
        }
    }

    @Test
    public void secondSaveOfSameKeyUpdatesItsRow() throws Exception {
        Team first = fill(Team.class, 1);
        Team second = fill(Team.class, 2);
        // Seeds 1 and 2 differ in every int and String field except this copied team id, so the
        // one row left must match second in full.
        second.setIdTeam(first.getIdTeam());
        DatabaseAccessObject.saveMultiple(new Team[] {first}, false, null);
        DatabaseAccessObject.saveMultiple(new Team[] {second}, false, null);
        assertEquals(values(Arrays.asList(second)), load(Team.class, null));
    }

    @Test
    public void newsIsKeyedByStoryAndTeam() throws Exception {
        News[] arrNews = {fill(News.class, 1), fill(News.class, 2), fill(News.class, 3)};
        // arrNews[1] shares only the story id with arrNews[0]; arrNews[2] shares story and team
        // id, so only arrNews[2] should land on arrNews[0]'s row.
        arrNews[1].setIdNews(arrNews[0].getIdNews());
        arrNews[2].setIdNews(arrNews[0].getIdNews());
        arrNews[2].setIdTeam(arrNews[0].getIdTeam());
        // Only the first two are saved now.
        DatabaseAccessObject.saveMultiple(Arrays.copyOf(arrNews, 2), false, null);
        String strId = String.valueOf(arrNews[0].getIdNews());
        // Both rows for the story id come back, so the story id alone does not decide which row is
        // updated.
        assertEquals(values(Arrays.asList(arrNews[0], arrNews[1])), load(News.class, "_id=?", strId));
        DatabaseAccessObject.saveMultiple(new News[] {arrNews[2]}, false, null);
        // arrNews[2] took over arrNews[0]'s row in place, still ahead of arrNews[1], and no third
        // row was added.
        assertEquals(values(Arrays.asList(arrNews[2], arrNews[1])), load(News.class, "_id=?", strId));
    }

    @Test
    public void loaderDeliversAgainAfterItsTablesBroadcast() throws Exception {
        // The loader starts on an empty table and its first delivery is taken before anything is
        // saved.
        DAOLoader loader = start(Team.class, null);
        Team team = fill(Team.class, 1);
        DatabaseAccessObject.saveMultiple(new Team[] {team}, false, null);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // A broadcast named for a different table, then the main looper runs what it queued.
        broadcasts.sendBroadcast(new Intent("Game"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, arrDeliveries.size());
        // cancelLoad returns false when no load is running, so the Game broadcast neither
        // delivered nor started a load.
        assertFalse("another table's broadcast started a load", loader.cancelLoad());
        // Broadcasting the Team table's name, as Harness.store does after writing, makes the
        // loader load again and deliver the saved team.
        broadcasts.sendBroadcast(new Intent("Teams"));
        Harness.waitFor("the reload", () -> arrDeliveries.size() == 2);
        assertEquals(values(Arrays.asList(team)), values(arrDeliveries.get(1)));
    }
}
