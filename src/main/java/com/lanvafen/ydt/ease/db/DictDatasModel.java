/*
 * Holds a response whose data maps dictionary type keys to maps of code-to-name entries, and
 * copies those entries into the local dict_data table through ActiveAndroid for later lookup.
 * saveUpdateDataToDB walks every type and code inside one transaction and hands each row to
 * insertOrUpdate. insertOrUpdate matches on the (type_dic, code) pair and either rewrites the name
 * or saves a new row. getItem, getDataName and getDicDataList read back one name or all rows of a
 * type.
 */
package com.lanvafen.ydt.ease.db;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.lanvafen.ydt.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class DictDatasModel extends BaseResponse  implements Serializable{
    @Setter
    @Getter
    private Map<String,Map<String,String>> data;


    /**
     * 存储到数据库
     */
    public static void saveUpdateDataToDB(Map<String,Map<String,String>> data){
            // Any exception, including a null data map, skips setTransactionSuccessful, so the
            // finally block's endTransaction commits none of this call's rows, and the method
            // returns without rethrowing.
            try {
                ActiveAndroid.beginTransaction();
                for (String type :data.keySet()) {
                    Map<String,String> map = data.get(type);
                    for (String code :map.keySet()) {
                        DictDatasModelBean dictDatasModelBean = new DictDatasModelBean();
                        // Both keys must be numeric strings: type "1" with code "0" stores
                        // type_dic 1 and code 0, while a key like "a" throws NumberFormatException
                        // and abandons the whole batch.
                        dictDatasModelBean.type_dic = Integer.parseInt(type);
                        dictDatasModelBean.code = Long.parseLong(code);
                        dictDatasModelBean.name = map.get(code);
                        DictDatasModelBean.insertOrUpdate(dictDatasModelBean);
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            }catch (Exception e){
                return;
            }finally {
                ActiveAndroid.endTransaction();
            }

    }

    /**
     * 字典表
     */
    @Table(name = "dict_data")
    public static class DictDatasModelBean extends Model implements Serializable {

        /**
         * 字典类型
         */
        @Column(name = "type_dic")
        public int type_dic;

        /**
         * 对应数据的编码(eg 性别代码 0，1)
         */
        @Column(name = "code")
        public long code;

        /**
         * 编码对应的结果 (eg 男，女)
         */
        @Column(name = "name")
        public String name;

        public static void insertOrUpdate(DictDatasModelBean dictDatasModelBean) {
            // The pair (type_dic, code) identifies a row, so a repeated pair only updates its name
            // and never adds a duplicate.
            From from = new Select().from(DictDatasModelBean.class).where("type_dic = ? and code = ?",dictDatasModelBean.type_dic,dictDatasModelBean.code);
            if (from.exists()) {
                // do update
                new Update(DictDatasModelBean.class).set("name = ?",dictDatasModelBean.name).where("type_dic = ? and code = ?",dictDatasModelBean.type_dic,dictDatasModelBean.code).execute();
            } else {
                // do insert
                dictDatasModelBean.save();
            }
        }

        /**
         * 获取唯一一个
         * @param type_dic
         * @param code
         * @return
         */
        public static DictDatasModelBean getItem(int type_dic,String code){
            // The code string is parsed to long to match the stored column, so a non-numeric code
            // throws to the caller; with no match the result is null.
            return new Select().from(DictDatasModelBean.class).where("type_dic = ? and code = ?",type_dic,Long.parseLong(code)).executeSingle();
        }
        /**
         * 返回code 对应的结果 eg：传入1，2 ，返回男，女
         * @param type_dic
         * @param code
         * @return
         */
        public static String getDataName(int type_dic,String code){
            DictDatasModelBean dictDatasModelBean = getItem(type_dic, code);
            // A missing row yields an empty string instead of null, so callers can display the
            // result directly.
            return dictDatasModelBean==null?"":dictDatasModelBean.name;
        }

        /**
         * 返回该类型的所有字典数据 eg：返回性别所有的键值对
         * @param type_dic
         * @return
         */
        public static List<DictDatasModelBean> getDicDataList(int type_dic){
            // Returns every stored row of the given type, e.g. all code/name pairs for one
            // dictionary.
            return (new Select().from(DictDatasModelBean.class).where("type_dic = ?",type_dic)).execute();
        }
    }
}
