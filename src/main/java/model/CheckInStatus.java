package model;

import java.io.Serializable;

/**
 * A device's check-in status as the server sends it (read by Gson): the user and emergency contact
 * saved for the device, the card fields shown for the contact, and today's check-in.
 */
public class CheckInStatus implements Serializable {
    private String name;
    private String emergencyName;
    private String email;
    private String phone;
    private String contactName;
    private String contactPhone;
    private String contactRelation;
    private String contactNumber;
    private boolean checkedInToday;
    private String lastCheckInTime;
    private String nextDeadline;
    private long elapsedHours;

    public String getName() { return name; }
    public String getEmergencyName() { return emergencyName; }
    public String getEmail() { return email; }
    public String getPhone() { return phone; }
    public String getContactName() { return contactName; }
    public String getContactPhone() { return contactPhone; }
    public String getContactRelation() { return contactRelation; }
    public String getContactNumber() { return contactNumber; }
    public boolean getCheckedInToday() { return checkedInToday; }
    public String getLastCheckInTime() { return lastCheckInTime; }
    public String getNextDeadline() { return nextDeadline; }
    public long getElapsedHours() { return elapsedHours; }

    public void setCheckedInToday(boolean checkedInToday) {
        this.checkedInToday = checkedInToday;
    }
}
