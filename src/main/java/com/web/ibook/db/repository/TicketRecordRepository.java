/*
 * Reads and writes TicketRecordBean rows through one lazily created instance holding a
 * TicketRecordBeanDao from GreenDaoManager's session. Queries filter on the type, obtain-type and
 * acquire/consume columns and on RECORD_TIME, which is kept as a zero-padded yyyy-MM-dd HH:mm:ss
 * string so that plain string comparison orders times chronologically. saveTicketRecord, and
 * addIncomeRecord through it, wraps each insert in two SUM queries and posts the totals from
 * before and after on the default EventBus; addDefaultRecord saves without posting.
 */
package com.web.ibook.db.repository;

import android.database.Cursor;

import com.web.ibook.utils.common.DateUtils;
import com.web.ibook.db.entity.TicketRecordBean;
import com.web.ibook.db.greendao.IbookDaoSession;
import com.web.ibook.db.greendao.TicketRecordBeanDao;
import com.web.ibook.event.TimeSpan;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TicketRecordRepository {
    private static volatile TicketRecordRepository instance;
    private static IbookDaoSession daoSession;
    private static TicketRecordBeanDao ticketRecordDao;

    public static TicketRecordRepository getInstance() {
        if (instance == null) {
            synchronized (TicketRecordRepository.class) {
                if (instance == null) {
                    // The static DAO fields are set before the volatile instance is written, so a
                    // thread that sees a non-null instance also sees the DAO.
                    daoSession = GreenDaoManager.getInstance().getDaoSession();
                    ticketRecordDao = daoSession.getTicketRecordBeanDao();
                    instance = new TicketRecordRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Pages count from zero: page 2 with limit 10 skips 20 rows and returns rows 21 to 30 of the
     * newest-first list, leaving out type 19 rows.
     */
    public List<TicketRecordBean> queryTicketPage(int page,int limit){
        return ticketRecordDao.queryBuilder()
                .where(TicketRecordBeanDao.Properties.ObtainType.eq(1),
                        TicketRecordBeanDao.Properties.AcqConsume.eq(0),
                        TicketRecordBeanDao.Properties.Type.notEq(19))
                .offset(page*limit)
                .limit(limit)
                .orderDesc(TicketRecordBeanDao.Properties.RecordTime)//按照时间降序排列
                .list();
    }

    /**
     * Returns the SUM of NUM over every row whose OBTAIN_TYPE is not 0; the result stays 0 when no
     * row comes back or the query throws, and the cursor is closed in finally either way.
     */
    public long sumOneMonthTickets(){
        Calendar calendar = Calendar.getInstance();
        Date now = new Date();
        calendar.setTime(now);
        calendar.add(Calendar.MONTH,-1);//一个月前的时间
        Date aMonthAgo = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sinceDate = dateFormat.format(aMonthAgo);
        Cursor cursor = null;
        long oneMonthTicket = 0;
        final String SQL = String.format("select sum(NUM) as oneMonthTicket from TICKET_RECORD_BEAN where OBTAIN_TYPE <> 0");
        try {
            // The SQL has no placeholders, so an empty argument array is passed.
            cursor = ticketRecordDao.getDatabase().rawQuery(
                    SQL
                    , new String[]{});
            if (cursor != null && cursor.moveToFirst()) {
                oneMonthTicket = cursor.getLong(0);

            }
        } catch (Exception ex) {
            // 出错时返回已读取的值
        } finally {
            if (cursor != null) cursor.close();
        }

        return oneMonthTicket;
    }

    /**
     * Records 20 tickets of type 0 stamped with the current time; obtain type is not set, and save
     * inserts without posting a TimeSpan event.
     */
    public void addDefaultRecord(){
        long nowTime = System.currentTimeMillis();
        String dateTime = DateUtils.format(nowTime,"yyyy-MM-dd HH:mm:ss");
        TicketRecordBean ticketRecordBean = new TicketRecordBean();
        ticketRecordBean.setAcqConsume(0);
        ticketRecordBean.setType(0);
        ticketRecordBean.setNum(20L);
        ticketRecordBean.setSourceType(0);
        ticketRecordBean.setRecordTime(dateTime);
        ticketRecordDao.save(ticketRecordBean);
    }

    public List<TicketRecordBean>  listRecentTickets(){
        Calendar calendar = Calendar.getInstance();
        //从当天往前推一周
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
        Date weekAgoDate = calendar.getTime();
        String recordTime = DateUtils.format(weekAgoDate.getTime(),"yyyy-MM-dd HH:mm:ss");
        // gt is strict, so a record stamped exactly seven days ago to the second is left out.
        return ticketRecordDao.queryBuilder().where(TicketRecordBeanDao.Properties.ObtainType.eq(0),
                TicketRecordBeanDao.Properties.Type.eq(0),
                TicketRecordBeanDao.Properties.RecordTime.gt(recordTime)).list();
    }

    public List<TicketRecordBean> listRecentByType(int type){
        Calendar calendar = Calendar.getInstance();
        //从当天往前推一周
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
        Date weekAgoDate = calendar.getTime();
        String recordTime = DateUtils.format(weekAgoDate.getTime(),"yyyy-MM-dd HH:mm:ss");
        // Same seven-day window as listRecentTickets, but for obtain type 1 and the caller's type.
        return ticketRecordDao.queryBuilder().where(TicketRecordBeanDao.Properties.ObtainType.eq(1),
                TicketRecordBeanDao.Properties.Type.eq(type),
                TicketRecordBeanDao.Properties.RecordTime.gt(recordTime)).list();
    }

    //查询今天00:00:00到23:59:59之间的记录
    public List<TicketRecordBean> listTodayTickets(){
        long nowTime = System.currentTimeMillis();
        Date nowDate = new Date(nowTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            /*
            * 首先获取目前的日期
            * */
        String beginText = simpleDateFormat.format(nowDate);
        // The first ten characters of the formatted time are the yyyy-MM-dd part, which is then
        // given a start-of-day or end-of-day time.
        beginText = beginText.substring(0,10);
        beginText = beginText + " 00:00:00";
        String endText = simpleDateFormat.format(nowDate);
        endText = endText.substring(0,10);
        endText = endText + " 23:59:59";
        Date beginDate = null;
        Date endDate = null;
        try {
            // The text being parsed comes from the same formatter, so it matches the pattern it is
            // parsed with.
            beginDate = simpleDateFormat.parse(beginText);
            endDate = simpleDateFormat.parse(endText);
        } catch (ParseException e) {
        }
        long beginTime = beginDate.getTime();
        long endTime = endDate.getTime();
        String beginDateTime = DateUtils.format(beginTime,"yyyy-MM-dd HH:mm:ss");
        String endDateTime = DateUtils.format(endTime,"yyyy-MM-dd HH:mm:ss");
        // gt excludes a record stamped exactly 00:00:00, while le includes one at 23:59:59.
        return ticketRecordDao.queryBuilder().where(TicketRecordBeanDao.Properties.Type.eq(7),
                TicketRecordBeanDao.Properties.ObtainType.eq(0),
                TicketRecordBeanDao.Properties.RecordTime.gt(beginDateTime),
                TicketRecordBeanDao.Properties.RecordTime.le(endDateTime)).list();
    }

    //查询当天指定类型的记录
    public List<TicketRecordBean> listTodayByType(int type){
        long nowTime = System.currentTimeMillis();
        Date nowDate = new Date(nowTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        /*
         * 首先获取目前的日期
         * */
        String datetime = simpleDateFormat.format(nowDate);
        // The LIKE prefix matches any time on today's date, and this query does not filter on
        // obtain type.
        return ticketRecordDao.queryBuilder()
                .where(TicketRecordBeanDao.Properties.Type.eq(type),
                        TicketRecordBeanDao.Properties.RecordTime.like(datetime+"%")
                )
                .list();
    }

    public List<TicketRecordBean> listByTypes(Object[] types){
        // Matches rows whose type is any value in the array, passed to an SQL IN clause.
        return ticketRecordDao.queryBuilder()
                .where(TicketRecordBeanDao.Properties.Type.in(types)).list();
    }

    public void saveTicketRecord(TicketRecordBean ticketRecordBean){
        // start holds the total before the insert and end the total after it; inserting a row with
        // obtain type 1 and NUM 20 over a total of 100 posts 100 and 120.
        TimeSpan span = new TimeSpan();
        span.start = sumOneMonthTickets();
        ticketRecordDao.insertOrReplace(ticketRecordBean);
        span.end = sumOneMonthTickets();
        EventBus.getDefault().post(span);
    }

    public List<TicketRecordBean> listExchangeRecords(){
        // Ascending order lists exchange records oldest first, the reverse of queryTicketPage.
        return ticketRecordDao.queryBuilder().where(TicketRecordBeanDao.Properties.Type.eq(19))
                .orderAsc(TicketRecordBeanDao.Properties.RecordTime)
                .list();
    }

    /**
     * The price is kept in fromType and the coin count in NUM; type 19 puts the row in
     * listExchangeRecords but keeps it out of queryTicketPage, and obtain type 1 counts it in the
     * SUM, so the posted total grows by getCoin when the row is new.
     */
    public void addIncomeRecord(double price,int getCoin){
        TicketRecordBean ticketRecordBean = new TicketRecordBean();
        ticketRecordBean.setAcqConsume(0);
        ticketRecordBean.setNum((long)getCoin);
        ticketRecordBean.setObtainType(1);
        ticketRecordBean.setType(19);
        ticketRecordBean.setFromType(price);
        long time = System.currentTimeMillis();
        String stTime = DateUtils.format(time,"yyyy-MM-dd HH:mm:ss");
        ticketRecordBean.setRecordTime(stTime);
        saveTicketRecord(ticketRecordBean);
    }

}
