/*
 * Data layer over a greenDAO database holding three tables: sale items, low-sale items and liked
 * items. Saving walks a JSON "list" array, turns each entry into an entity stamped with one shared
 * save time and writes it with insertOrReplace, checking the like table so an entry already liked
 * keeps its like link. Day queries select rows by that save time within a one-day window. Liking
 * copies an item into the like table and stores the new like row id back on the item; unliking
 * reverses both steps. One process-wide instance is reached through getdbProxy, and all raw
 * queries reuse one cursor field.
 */
package com.minetix.jpy.Proxy;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minetix.jpy.DaoMaster;
import com.minetix.jpy.DaoSession;
import com.minetix.jpy.LikeSale;
import com.minetix.jpy.LikeSaleDao;
import com.minetix.jpy.LowSale;
import com.minetix.jpy.LowSaleDao;
import com.minetix.jpy.Sale;
import com.minetix.jpy.SaleDao;
import com.minetix.jpy.Tools.AppManager;
import com.minetix.jpy.Tools.CTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBProxy {
    /**
     * Context from the constructor, used only to open the database helper.
     */
    private Context context;
    /**
     * Single instance, created lazily by getdbProxy.
     */
    private static DBProxy dbProxy = null;

    private SQLiteDatabase db;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private LowSaleDao lowSaleDao;
    private SaleDao saleDao;
    private LikeSaleDao likeSaleDao;
    /**
     * Reassigned by every raw query method and closed before that method returns; it carries no
     * state between calls.
     */
    private Cursor cursor;

    /**
     * Creates the instance on the first call with the application object from AppManager, so later
     * calls get the same database connection and DAOs.
     */
    public static DBProxy getdbProxy() {
        if (dbProxy == null) {
            dbProxy = new DBProxy(AppManager.getAppManager().getApp());
        }
        return dbProxy;
    }

    public DBProxy(Context c) {
        context = c;
        // Opens or creates the database named "FDX-JPY-db"; the writable handle serves both the
        // DAOs and the raw db.query calls below.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "FDX-JPY-db", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        // All three DAOs come from one session over the same database.
        lowSaleDao = daoSession.getLowSaleDao();
        saleDao = daoSession.getSaleDao();
        likeSaleDao = daoSession.getLikeSaleDao();
    }

    /**
     * 将LowSale产品保存到数据库
     *
     * @param jsonLowSale JSONObject
     * @throws JSONException
     */
    public boolean saveNewLowSale(JSONObject jsonLowSale) throws JSONException {
        // Returns false without writing when the object or its "list" is empty. A missing "list"
        // key or a missing field in an entry throws JSONException, and entries written before it
        // stay written.
        if (jsonLowSale.length() > 0) {
            JSONArray day_list = jsonLowSale.getJSONArray("list");
            if (day_list.length() > 0) {
                // One timestamp for the whole batch, so all entries from one save share the same
                // LowSaleAddTime and fall in the same day query.
                long currentTime = CTools.getLongTime();
                JSONObject dayLowSale;
                LikeSale likeSale;
                for (int i = 0; i < day_list.length(); i++) {
                    dayLowSale = day_list.getJSONObject(i);

                    LowSale lowSale = new LowSale();

                    // The feed's id is stored as LowSaleId; like rows record it, and delLikeSale
                    // loads the item back by it through getLowSaleById.
                    lowSale.setLowSaleId(dayLowSale.getLong("id"));
                    lowSale.setLowSaleTitle(dayLowSale.getString("title"));
                    lowSale.setLowSaleImageUrl(dayLowSale.getString("image_url"));
                    lowSale.setLowSalePrice(dayLowSale.getString("price"));
                    lowSale.setLowSaleDiscountPrice(dayLowSale.getString("discount_price"));

                    // Looks up a like row under this id with type "lowSale". When one is found,
                    // the stored count is the feed's count plus one, so like_num 5 becomes 6, and
                    // the like id is kept so the replaced row still links to its like row.
                    likeSale = getLikeSale(dayLowSale.getLong("id"), "lowSale");
                    if (likeSale != null) {
                        lowSale.setLowSaleLikeId(likeSale.getId());
                        lowSale.setLowSaleLikeNum(dayLowSale.getLong("like_num") + 1);
                    } else {
                        lowSale.setLowSaleLikeId(null);
                        lowSale.setLowSaleLikeNum(dayLowSale.getLong("like_num"));
                    }

                    lowSale.setLowSaleUrl(dayLowSale.getString("url"));
                    lowSale.setLowSaleOrder(dayLowSale.getInt("order"));

                    // Any positive "post" value sets the postage flag to true; zero or a negative
                    // value sets it to false.
                    if (dayLowSale.getInt("post") > 0) {
                        lowSale.setLowSaleIsPostage(true);
                    } else {
                        lowSale.setLowSaleIsPostage(false);
                    }
                    lowSale.setLowSaleAddTime(currentTime);

                    // Replaces an existing row with the same key, so saving the same list twice
                    // updates those rows instead of failing.
                    lowSaleDao.insertOrReplace(lowSale);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 获取指定LowSale
     *
     * @param lowSaleId long
     * @return LowSale
     */
    public LowSale getLowSaleById(long lowSaleId) {
        // Null when no row has this key.
        return lowSaleDao.load(lowSaleId);
    }

    /**
     * 得到数据库全部的LowSale
     *
     * @return List<LowSale>
     */
    public List<LowSale> getAllLowSale() {
        return lowSaleDao.loadAll();
    }

    /**
     * 从LowSale数据库获取指定日期数据（根据LowSaleAddTime）
     *
     * @param day long
     * @return List<LowSale>
     */
    public List<LowSale> getLowSaleFromDay(long day) {

        // The window runs from time_start to 86,400,000 ms (24 hours) minus one later; time_start
        // 1,000 gives time_end 86,400,999. Both comparisons are strict, so a row stamped exactly
        // at either bound is not returned.
        long time_start = CTools.getFromatTime(day);
        long time_end = time_start + 86400000 - 1;

        String lowSaleAddTime = LowSaleDao.Properties.LowSaleAddTime.columnName;
        String lowSaleOrder = LowSaleDao.Properties.LowSaleOrder.columnName;

        // Newest save first, and within one save, higher order values first.
        String order = lowSaleAddTime + " DESC , " + lowSaleOrder + " DESC";
        String whereClause = lowSaleAddTime + " > ? AND " + lowSaleAddTime + " < ?";
        String[] selectArgs = new String[]{String.valueOf(time_start), String.valueOf(time_end)};
        // Raw query with bound arguments; the columns come in the DAO's own order, so readEntity
        // reads from offset 0.
        cursor = db.query(lowSaleDao.getTablename(), lowSaleDao.getAllColumns(), whereClause, selectArgs, null, null, order, null);

        List<LowSale> result = new ArrayList<>();

        while (cursor.moveToNext()) {
            result.add(lowSaleDao.readEntity(cursor, 0));
        }

        cursor.close();
        return result;
    }

    /**
     * 将产品保存到数据库
     *
     * @param jsonSale JSONObject
     * @throws JSONException
     */
    public boolean saveNewSale(JSONObject jsonSale) throws JSONException {
        // Same flow as saveNewLowSale, with summary and category added and likes looked up under
        // type "sale".
        if (jsonSale.length() > 0) {
            JSONArray day_list = jsonSale.getJSONArray("list");
            if (day_list.length() > 0) {
                long currentTime = CTools.getLongTime();
                JSONObject daySale;
                LikeSale likeSale;
                for (int i = 0; i < day_list.length(); i++) {
                    daySale = day_list.getJSONObject(i);

                    Sale sale = new Sale();

                    sale.setSaleId(daySale.getLong("id"));
                    sale.setSaleTitle(daySale.getString("title"));
                    sale.setSaleSummary(daySale.getString("summary"));
                    sale.setSaleImageUrl(daySale.getString("image_url"));
                    sale.setSaleCategory(daySale.getInt("category"));
                    likeSale = getLikeSale(daySale.getLong("id"), "sale");
                    if (likeSale != null) {
                        sale.setSaleLikeId(likeSale.getId());
                        sale.setSaleLikeNum(daySale.getLong("like_num") + 1);
                    } else {
                        sale.setSaleLikeId(null);
                        sale.setSaleLikeNum(daySale.getLong("like_num"));
                    }
                    sale.setSalePrice(daySale.getString("price"));
                    sale.setSaleDiscountPrice(daySale.getString("discount_price"));
                    sale.setSaleOrder(daySale.getInt("order"));
                    sale.setSaleUrl(daySale.getString("url"));

                    if (daySale.getInt("post") > 0) {
                        sale.setSaleIsPostage(true);
                    } else {
                        sale.setSaleIsPostage(false);
                    }
                    sale.setSaleAddTime(currentTime);

                    saleDao.insertOrReplace(sale);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 获取指定Sale
     *
     * @param saleId long
     * @return Sale
     */
    public Sale getSaleById(long saleId) {
        return saleDao.load(saleId);
    }

    /**
     * 得到数据库全部的Sale
     *
     * @return List<Sale>
     */
    public List<Sale> getAllSale() {
        return saleDao.loadAll();
    }

    /**
     * 从Sale数据库获取指定日期数据（根据SaleAddTime）
     *
     * @param day long
     * @return List<Sale>
     */
    public List<Sale> getSaleFromDay(long day) {

        // Same one-day window and ordering as getLowSaleFromDay, applied to SaleAddTime.
        long time_start = CTools.getFromatTime(day);
        long time_end = time_start + 86400000 - 1;

        String saleAddTime = SaleDao.Properties.SaleAddTime.columnName;
        String saleOrder = SaleDao.Properties.SaleOrder.columnName;

        String order = saleAddTime + " DESC , " + saleOrder + " DESC";
        String whereClause = saleAddTime + " > ? AND " + saleAddTime + " < ?";
        String[] selectArgs = new String[]{String.valueOf(time_start), String.valueOf(time_end)};
        cursor = db.query(saleDao.getTablename(), saleDao.getAllColumns(), whereClause, selectArgs, null, null, order, null);

        List<Sale> result = new ArrayList<>();

        while (cursor.moveToNext()) {
            result.add(saleDao.readEntity(cursor, 0));
        }

        cursor.close();
        return result;
    }

    /**
     * 从Sale数据库获取指定日期数据（根据SaleAddTime）并根据分类筛选产品
     * 使用"," 方式拼接category，得到"(1,2,3,4...)"这种格式
     *
     * @param day      long
     * @param category String
     * @return List<Sale>
     */
    public List<Sale> getSaleFromDay(long day, String category) {

        long time_start = CTools.getFromatTime(day);
        long time_end = time_start + 86400000 - 1;

        String saleAddTime = SaleDao.Properties.SaleAddTime.columnName;
        String saleCategory = SaleDao.Properties.SaleCategory.columnName;
        String saleOrder = SaleDao.Properties.SaleOrder.columnName;

        // 每个分类作为单独的参数绑定
        String[] categories = category == null ? new String[0] : category.split(",");
        // Placeholders and arguments are built in one loop, so their counts always match.
        StringBuilder placeholders = new StringBuilder();
        // The two time bounds come first, then one argument per category, matching the placeholder
        // order in whereClause. E.g. "1, 2,3" gives "?,?,?" and arguments [start, end, "1", "2",
        // "3"].
        String[] selectArgs = new String[categories.length + 2];
        selectArgs[0] = String.valueOf(time_start);
        selectArgs[1] = String.valueOf(time_end);
        // Each part is trimmed before binding, so spaces around commas are dropped. A null
        // category gives no placeholders at all, while "" splits into one empty part and binds one
        // empty argument.
        for (int i = 0; i < categories.length; i++) {
            placeholders.append(i == 0 ? "?" : ",?");
            selectArgs[i + 2] = categories[i].trim();
        }

        String order = saleAddTime + " DESC , " + saleOrder + " DESC";
        // Rows must fall in the day window and have a category among the bound values.
        String whereClause = saleAddTime + " > ? AND " + saleAddTime + " < ?" + " AND " + saleCategory+" in( "+placeholders+" ) ";
        cursor = db.query(saleDao.getTablename(), saleDao.getAllColumns(), whereClause, selectArgs, null, null, order, null);

        List<Sale> result = new ArrayList<>();

        while (cursor.moveToNext()) {
            result.add(saleDao.readEntity(cursor, 0));
        }

        cursor.close();
        return result;
    }

    public List<LikeSale> getAllLikeSale() {
        return likeSaleDao.loadAll();
    }

    /**
     * All likes, newest like first, read with a raw query in the DAO's column order.
     */
    public List<LikeSale> getAllLikeSaleOrder() {
        String likeSaleAddTime = LikeSaleDao.Properties.LikeSaleAddTime.columnName;

        String order = likeSaleAddTime + " DESC";
        cursor = db.query(likeSaleDao.getTablename(), likeSaleDao.getAllColumns(), null, null, null, null, order, null);

        List<LikeSale> result = new ArrayList<>();

        while (cursor.moveToNext()) {
            result.add(likeSaleDao.readEntity(cursor, 0));
        }

        cursor.close();
        return result;
    }

    /**
     * Finds the like row for an item id and type ("sale" or "lowSale", as written by
     * saveLikeSale), since ids from both item tables share this column. Returns the first match or
     * null, and closes the cursor on both paths.
     */
    public LikeSale getLikeSale(long likeSaleId, String likeSaleType) {
        String likeLikeSaleId = LikeSaleDao.Properties.LikeSaleId.columnName;
        String likeSaleTypeN = LikeSaleDao.Properties.LikeSaleType.columnName;

        String whereClause = likeLikeSaleId + " = ? AND " + likeSaleTypeN + " = ? ";
        String[] selectArgs = new String[]{String.valueOf(likeSaleId), likeSaleType};
        cursor = db.query(likeSaleDao.getTablename(), likeSaleDao.getAllColumns(), whereClause, selectArgs, null, null, null, null);

        if (cursor.moveToNext()) {
            LikeSale likeSale = likeSaleDao.readEntity(cursor, 0);
            cursor.close();
            return likeSale;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Raises the item's count first so the copy in the like row carries the new count; 5 becomes 6
     * in both. The new like row's id is then stored on the sale, and update writes the count and
     * the link back to the sale row.
     */
    public void saveLikeSale(Sale sale) {
        sale.setSaleLikeNum(sale.getSaleLikeNum() + 1);
        long currentTime = CTools.getLongTime();
        LikeSale likeSale = new LikeSale();
        likeSale.setLikeSaleId(sale.getSaleId());
        likeSale.setLikeSaleTitle(sale.getSaleTitle());
        likeSale.setLikeSaleImageUrl(sale.getSaleImageUrl());
        likeSale.setLikeSaleUrl(sale.getSaleUrl());
        likeSale.setLikeSalePrice(sale.getSalePrice());
        likeSale.setLikeSaleDiscountPrice(sale.getSaleDiscountPrice());
        likeSale.setLikeSaleLikeNum(sale.getSaleLikeNum());
        likeSale.setLikeSaleIsPostage(sale.getSaleIsPostage());
        // This type string must match what saveNewSale and delLikeSale test for.
        likeSale.setLikeSaleType("sale");
        likeSale.setLikeSaleAddTime(currentTime);

        // insert returns the new like row's id, which is the link kept on the item.
        long likeSaleId = likeSaleDao.insert(likeSale);
        sale.setSaleLikeId(likeSaleId);
        saleDao.update(sale);
    }

    /**
     * Same steps as the Sale overload, tagged "lowSale" and written back through lowSaleDao.
     */
    public void saveLikeSale(LowSale lowSale) {
        lowSale.setLowSaleLikeNum(lowSale.getLowSaleLikeNum() + 1);
        long currentTime = CTools.getLongTime();
        LikeSale likeSale = new LikeSale();
        likeSale.setLikeSaleId(lowSale.getLowSaleId());
        likeSale.setLikeSaleTitle(lowSale.getLowSaleTitle());
        likeSale.setLikeSaleImageUrl(lowSale.getLowSaleImageUrl());
        likeSale.setLikeSaleUrl(lowSale.getLowSaleUrl());
        likeSale.setLikeSalePrice(lowSale.getLowSalePrice());
        likeSale.setLikeSaleDiscountPrice(lowSale.getLowSaleDiscountPrice());
        likeSale.setLikeSaleLikeNum(lowSale.getLowSaleLikeNum());
        likeSale.setLikeSaleIsPostage(lowSale.getLowSaleIsPostage());
        likeSale.setLikeSaleType("lowSale");
        likeSale.setLikeSaleAddTime(currentTime);

        long likeSaleId = likeSaleDao.insert(likeSale);
        lowSale.setLowSaleLikeId(likeSaleId);
        lowSaleDao.update(lowSale);
    }

    /**
     * Restores the source item chosen by type: reloads it by LikeSaleId, takes one off its count,
     * clears its like link and saves it, then deletes the like row. A type other than the two
     * known ones only deletes the like row.
     */
    public void delLikeSale(LikeSale likeSale) {
        String type = likeSale.getLikeSaleType();
        if (type.equals("sale")) {
            Sale sale = getSaleById(likeSale.getLikeSaleId());
            sale.setSaleLikeNum(sale.getSaleLikeNum() - 1);
            sale.setSaleLikeId(null);
            saleDao.update(sale);
        } else if (type.equals("lowSale")) {
            LowSale lowSale = getLowSaleById(likeSale.getLikeSaleId());
            lowSale.setLowSaleLikeNum(lowSale.getLowSaleLikeNum() - 1);
            lowSale.setLowSaleLikeId(null);
            lowSaleDao.update(lowSale);
        }

        likeSaleDao.delete(likeSale);
    }

    /**
     * Deletes by key alone, so a bare LikeSale carrying only the item's like id is enough for
     * delete. The id is read before setSaleLikeId(null) clears it; swapping those lines would pass
     * a null key.
     */
    public void delLikeSale(Sale sale) {
        LikeSale likeSale = new LikeSale();
        likeSale.setId(sale.getSaleLikeId());
        sale.setSaleLikeNum(sale.getSaleLikeNum() - 1);
        sale.setSaleLikeId(null);
        saleDao.update(sale);
        likeSaleDao.delete(likeSale);
    }

    /**
     * Same steps as the Sale overload, for LowSale rows.
     */
    public void delLikeSale(LowSale lowSale) {
        LikeSale likeSale = new LikeSale();
        likeSale.setId(lowSale.getLowSaleLikeId());
        lowSale.setLowSaleLikeNum(lowSale.getLowSaleLikeNum() - 1);
        lowSale.setLowSaleLikeId(null);
        lowSaleDao.update(lowSale);
        likeSaleDao.delete(likeSale);
    }
}
