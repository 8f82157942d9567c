/*
 * Holds the absolute endpoint addresses the app calls, as public static strings that any class can
 * read and, being non-final, can reassign.
 */
package tech.torvotec.pradeeppawar;

public class ApiUrls {
    public static String PUSH_NOTIFICATIONS_URL = "https://portal.example/pp-app/push_notifications";
    public static String EVENT_LIST_URL = "https://portal.example/app-event-list";
    public static String GREETING_VIDEO_URL = "https://portal.example/app-greeting-video";
    public static String PAYMENT_CAPTURE_URL = "https://staging.portal.example/capture_payment.json";
}
