package com.dratara.phonetracker;

/**
 * One table row: id, the value for the "lat" column (timedate), and lng. Depending on row parity,
 * lng holds either "lat:lng" or "date,time".
 */
public class LatLong {

    int id;
    String timedate;
    String lng;
     
    // Empty constructor
    public LatLong(){
         
    }
    // constructor
    public LatLong(int id, String timedate, String lng){
        this.id = id;
        this.timedate = timedate;
        this.lng = lng;
    }
     
    // constructor
    public LatLong(String timedate, String lng){
        // Leaves id at 0. addLatLong writes only timedate and lng, and SQLite assigns the id.
        this.timedate = timedate;
        this.lng = lng;
    }
    // getting ID
    public int getId(){
        return this.id;
    }
     
    // setting id
    public void setId(int id){
        this.id = id;
    }
     
    // getting time and date
    public String gettimedate(){
        return this.timedate;
    }
     
    // setting time and date
    public void settimedate(String timedate){
        this.timedate = timedate;
    }
     
    // getting lng
    public String getLng(){
        return this.lng;
    }
     
    // setting lng
    public void setLng(String lng){
        this.lng = lng;
    }
}
