/*
 * Carries one call_log row between CallLogDBHelper and its callers.
 */
package org.apache.cordova.xiaobo;

public class CallLogVo{
  /**
   * Boxed so a field can be null; inserting a null id lets SQLite assign one.
   */
  public Integer id;
  public String number;
  public String cachedName;
  public Integer type;
  public Integer duration;
  public Integer call_date;
  public CallLogVo(){
  }
  public CallLogVo(Integer id, String number, String cachedName, Integer type, Integer duration, Integer call_date){
    this.id            = id;
    this.number        = number;
    this.cachedName    = cachedName;
    this.type          = type;
    this.duration      = duration;
    this.call_date     = call_date;
  }
}
