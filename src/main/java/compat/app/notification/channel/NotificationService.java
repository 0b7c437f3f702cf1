package compat.app.notification.channel;

import android.app.Notification;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for posting and cancelling notifications; any call can throw RemoteException
 * across the process boundary.
 */
public interface NotificationService extends IInterface {
	void cancel(String packageName, int id, String tag) throws RemoteException;
	void cancelAll(String packageName) throws RemoteException;
	void notify(String packageName, int id, String tag, Notification n) throws RemoteException;
}
