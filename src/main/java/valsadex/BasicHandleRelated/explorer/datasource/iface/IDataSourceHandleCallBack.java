/*
 * Single callback through which data sources report a finished fetch as a result code.
 */
package valsadex.BasicHandleRelated.explorer.datasource.iface;

/**
 * 数据源获取数据完成的回调
 * result：0 成功，1 失败，8 搜索继续，10 云状态已取得，12 需要取云状态，13 不支持搜索
 */
public interface IDataSourceHandleCallBack {
    void finishAcceptDataHandle(int result);
}
