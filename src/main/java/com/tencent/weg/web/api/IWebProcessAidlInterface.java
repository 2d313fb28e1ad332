/*
 * Lets one process drive web pages held in another process over Android Binder: it loads, reloads
 * and closes pages by integer page id, runs scripts, sends named events, takes screenshots and
 * switches debug features. A caller gets an instance through Stub.asInterface. In the same process
 * that is the implementation itself; otherwise it is a Proxy that writes each call's arguments
 * into a Parcel under a fixed transaction code. The receiving side subclasses Stub, whose
 * onTransact reads the arguments back in the same order, calls the matching method and writes the
 * reply. If the remote end reports a code as unhandled, a Proxy can hand the call to a
 * process-wide default implementation registered once through setDefaultImpl.
 */
package com.tencent.weg.web.api;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.weg.web.api.startup.PageStartupParams;

import java.util.Map;

/**
 * Every method declares RemoteException because a call made through a Proxy crosses a process
 * boundary and can fail there, for example when the receiving process has died.
 */
public interface IWebProcessAidlInterface extends IInterface
{
  void clearPreparedWebView()
    throws RemoteException;

  void closePage(int pageId)
    throws RemoteException;

  void enableInnerLog(boolean enable)
    throws RemoteException;

  /**
   * The callback crosses the process boundary as a binder, so the receiving side works with a
   * handle that calls back into the caller's process, not with the caller's own object.
   */
  void executeJavaScript(int pageId, String script, IJSCallback callback)
    throws RemoteException;

  /**
   * May yield null. Across processes a null is sent as a 0 marker int, and a bitmap is sent as a 1
   * marker followed by the bitmap's parcel data.
   */
  Bitmap getScreenshot(int pageId)
    throws RemoteException;

  void injectData(String payload)
    throws RemoteException;

  boolean isDebugEntryVisible(int pageId)
    throws RemoteException;

  void loadUrl(int pageId, String url)
    throws RemoteException;

  void preCreate(PageStartupParams params)
    throws RemoteException;

  void prepareWebView(int pageId, String url)
    throws RemoteException;

  void release()
    throws RemoteException;

  void reload(int pageId)
    throws RemoteException;

  void sendEventToAllWebView(String eventName, String eventParams)
    throws RemoteException;

  void sendEventToTargetWebView(int pageId, String eventName, String eventParams)
    throws RemoteException;

  /**
   * The raw Map is sent with Parcel.writeMap, so its keys and values must be types a Parcel can
   * write, and the receiver gets back a HashMap, not the caller's map.
   */
  void setMultiLanguageConfig(Map config)
    throws RemoteException;

  void setWebContentsDebuggingEnabled(boolean enabled)
    throws RemoteException;

  void toggleDebugEntryVisible(int pageId, boolean visible)
    throws RemoteException;

  /**
   * Receiving end of the contract: a concrete subclass supplies the method bodies, and its
   * instance is the Binder that is handed to other processes.
   */
  public static abstract class Stub extends Binder
    implements IWebProcessAidlInterface
  {
    /**
     * Interface token that both sides check. The same string is also written out literally at each
     * use below, so renaming it means changing every copy; otherwise enforceInterface rejects
     * calls from proxies that write the old token.
     */
    private static final String DESCRIPTOR = "com.tencent.weg.web.api.IWebProcessAidlInterface";
    /**
     * Transaction codes, one per method. Both onTransact and Proxy use the same numbers as
     * literals, not through these constants, so a renumbering must change both sides together, or
     * calls reach the wrong method. The codes do not follow the order in which the methods are
     * declared.
     */
    static final int TRANSACTION_clearPreparedWebView = 5;
    static final int TRANSACTION_closePage = 2;
    static final int TRANSACTION_enableInnerLog = 12;
    static final int TRANSACTION_executeJavaScript = 10;
    static final int TRANSACTION_getScreenshot = 11;
    static final int TRANSACTION_injectData = 16;
    static final int TRANSACTION_isDebugEntryVisible = 14;
    static final int TRANSACTION_loadUrl = 3;
    static final int TRANSACTION_preCreate = 7;
    static final int TRANSACTION_prepareWebView = 6;
    static final int TRANSACTION_release = 17;
    static final int TRANSACTION_reload = 1;
    static final int TRANSACTION_sendEventToAllWebView = 9;
    static final int TRANSACTION_sendEventToTargetWebView = 8;
    static final int TRANSACTION_setMultiLanguageConfig = 15;
    static final int TRANSACTION_setWebContentsDebuggingEnabled = 13;
    static final int TRANSACTION_toggleDebugEntryVisible = 4;

    public Stub()
    {
      // Registers this object under the descriptor, so that queryLocalInterface in asInterface
      // finds it whenever caller and implementation share a process.
      attachInterface(this, "com.tencent.weg.web.api.IWebProcessAidlInterface");
    }

    /**
     * Returns null for a null binder. It returns the object itself when the binder is a local
     * Stub, which avoids parceling. For any other binder it returns a new Proxy, so each call with
     * a remote binder creates a fresh wrapper.
     */
    public static IWebProcessAidlInterface asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
      // The instanceof check keeps a local object registered under this descriptor but of some
      // other type from being returned, because that would cause a ClassCastException. Such a
      // binder is wrapped in a Proxy instead.
      if ((localInterface != null) && ((localInterface instanceof IWebProcessAidlInterface)))
        return (IWebProcessAidlInterface)localInterface;
      return new Proxy(binder);
    }

    public static IWebProcessAidlInterface getDefaultImpl()
    {
      return Proxy.sDefaultImpl;
    }

    /**
     * Registration can succeed only once. After a non-null implementation is stored, any later
     * call throws IllegalStateException. A null argument stores nothing and returns false, so a
     * later call can still register one.
     */
    public static boolean setDefaultImpl(IWebProcessAidlInterface impl)
    {
      if (Proxy.sDefaultImpl != null)
        throw new IllegalStateException("setDefaultImpl() called twice");
      if (impl != null)
      {
        Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Called on a binder thread for each incoming call. Each branch checks the token, reads the
     * arguments in exactly the order the matching Proxy method wrote them, calls the
     * implementation, and writes writeNoException before any result, so that the Proxy's
     * readException finds the status header first. Codes not listed here go to Binder's own
     * handling, which returns false for unknown codes.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Used only by code 4. It is declared up front because all cases share the switch's single
      // scope.
      boolean visible = false;
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // INTERFACE_TRANSACTION
      case 1598968902:
        reply.writeString("com.tencent.weg.web.api.IWebProcessAidlInterface");
        return true;
      case 1:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        reload(data.readInt());
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        closePage(data.readInt());
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        loadUrl(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 4:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        int pageId = data.readInt();
        // Booleans travel as ints, and any nonzero value reads as true: a sent 1 becomes true and
        // a 0 becomes false.
        if (data.readInt() != 0)
          visible = true;
        toggleDebugEntryVisible(pageId, visible);
        reply.writeNoException();
        return true;
      case 5:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        clearPreparedWebView();
        reply.writeNoException();
        return true;
      case 6:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        prepareWebView(data.readInt(), data.readString());
        reply.writeNoException();
        return true;
      case 7:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        // A leading int marks presence: 0 means the caller passed null. A nonzero value is
        // followed by the params' own parcel data, which CREATOR reads back.
        PageStartupParams params = data.readInt() != 0 ? PageStartupParams.CREATOR.createFromParcel(data) : null;
        preCreate(params);
        reply.writeNoException();
        return true;
      case 8:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        sendEventToTargetWebView(data.readInt(), data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 9:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        sendEventToAllWebView(data.readString(), data.readString());
        reply.writeNoException();
        return true;
      case 10:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        // The incoming binder is wrapped back into an IJSCallback, so the implementation calls the
        // caller's callback through this interface.
        executeJavaScript(data.readInt(), data.readString(), IJSCallback.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 11:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        Bitmap screenshot = getScreenshot(data.readInt());
        reply.writeNoException();
        // After the no-exception header comes a presence marker, 1 followed by the bitmap or 0 for
        // null, which Proxy.getScreenshot reads in the same order. The flag 1 passed to
        // writeToParcel is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the bitmap as a
        // return value.
        if (screenshot != null)
        {
          reply.writeInt(1);
          screenshot.writeToParcel(reply, 1);
          return true;
        }
        reply.writeInt(0);
        return true;
      case 12:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        int logFlag = data.readInt();
        boolean enable = false;
        if (logFlag != 0)
          enable = true;
        enableInnerLog(enable);
        reply.writeNoException();
        return true;
      case 13:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        int debuggingFlag = data.readInt();
        boolean debuggingEnabled = false;
        if (debuggingFlag != 0)
          debuggingEnabled = true;
        setWebContentsDebuggingEnabled(debuggingEnabled);
        reply.writeNoException();
        return true;
      case 14:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        boolean debugEntryVisible = isDebugEntryVisible(data.readInt());
        reply.writeNoException();
        // The result is sent as an int, true as 1 and false as 0, after the status header.
        reply.writeInt(debugEntryVisible ? 1 : 0);
        return true;
      case 15:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        // Reads the map with the class loader of the concrete Stub subclass; that loader resolves
        // any Parcelable or Serializable values the sender put in the map.
        setMultiLanguageConfig(data.readHashMap(getClass().getClassLoader()));
        reply.writeNoException();
        return true;
      case 16:
        data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
        injectData(data.readString());
        reply.writeNoException();
        return true;
      case 17:
      }
      // Only code 17 reaches this point. It falls out of the switch with an empty case, while
      // every other branch, including default, returns inside the switch.
      data.enforceInterface("com.tencent.weg.web.api.IWebProcessAidlInterface");
      release();
      reply.writeNoException();
      return true;
    }

    /**
     * Caller-side wrapper around a remote binder. Each method takes two pooled Parcels, writes the
     * token and then the arguments, makes a blocking transact with flags 0 so the caller waits for
     * the reply, reads the reply, and recycles both Parcels in finally.
     */
    public static class Proxy
      implements IWebProcessAidlInterface
    {
      /**
       * Process-wide fallback that every Proxy shares, read through Stub.getDefaultImpl. It is
       * public, so a direct assignment here skips the once-only check in setDefaultImpl.
       */
      public static IWebProcessAidlInterface sDefaultImpl;
      /**
       * Binder of the receiving process. asBinder returns it, so passing this Proxy to another
       * process hands on the remote object, not the wrapper.
       */
      private IBinder mRemote;

      public Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public void clearPreparedWebView()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          // transact returns false when the receiving side does not handle the code. The call then
          // goes to the registered default, if there is one, and the reply is not read.
          boolean handled = this.mRemote.transact(5, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().clearPreparedWebView();
            return;
          }
          // Rethrows an exception that the remote implementation wrote into the reply; otherwise
          // it just reads the no-exception header.
          reply.readException();
          return;
        }
        finally
        {
          // Recycling in finally returns both Parcels to the pool even when readException or the
          // fallback throws. Neither Parcel may be touched after this point.
          reply.recycle();
          data.recycle();
        }
      }

      public void closePage(int pageId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          boolean handled = this.mRemote.transact(2, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().closePage(pageId);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void enableInnerLog(boolean enable)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          // Encoded as 1 or 0 to match the nonzero test in onTransact code 12.
          data.writeInt(enable ? 1 : 0);
          boolean handled = this.mRemote.transact(12, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().enableInnerLog(enable);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void executeJavaScript(int pageId, String script, IJSCallback callback)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          data.writeString(script);
          // A null callback is written as a null binder. Either way, onTransact reads one binder
          // slot at this position.
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          boolean handled = this.mRemote.transact(10, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().executeJavaScript(pageId, script, callback);
            return;
          }
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "com.tencent.weg.web.api.IWebProcessAidlInterface";
      }

      public Bitmap getScreenshot(int pageId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          boolean handled = this.mRemote.transact(11, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            return IWebProcessAidlInterface.Stub.getDefaultImpl().getScreenshot(pageId);
          }
          reply.readException();
          // Reads the presence marker written after the status header: a nonzero value means
          // bitmap data follows, and 0 means the remote returned null.
          if (reply.readInt() != 0)
          {
            return Bitmap.CREATOR.createFromParcel(reply);
          }
          return null;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void injectData(String payload)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeString(payload);
          boolean handled = this.mRemote.transact(16, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().injectData(payload);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isDebugEntryVisible(int pageId)
        throws RemoteException
      {
        // Starts false so that, if readException throws, the finally block still runs and no value
        // is returned; the later readInt only sets the value to true.
        boolean visible = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          boolean handled = this.mRemote.transact(14, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            visible = IWebProcessAidlInterface.Stub.getDefaultImpl().isDebugEntryVisible(pageId);
            return visible;
          }
          reply.readException();
          // Decodes the int that onTransact code 14 wrote: 1 gives true and 0 leaves the value
          // false.
          int result = reply.readInt();
          if (result != 0)
            visible = true;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return visible;
      }

      public void loadUrl(int pageId, String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          data.writeString(url);
          boolean handled = this.mRemote.transact(3, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().loadUrl(pageId, url);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void preCreate(PageStartupParams params)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          // Writes the same presence marker that onTransact code 7 tests, 1 then the params' data,
          // or just 0 for null, so a null argument survives the crossing as null.
          if (params != null)
          {
            data.writeInt(1);
            // Flag 0 here, because the params are an argument and not a return value.
            params.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          boolean handled = this.mRemote.transact(7, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().preCreate(params);
            return;
          }
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void prepareWebView(int pageId, String url)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          data.writeString(url);
          boolean handled = this.mRemote.transact(6, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().prepareWebView(pageId, url);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void release()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          boolean handled = this.mRemote.transact(17, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().release();
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void reload(int pageId)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          boolean handled = this.mRemote.transact(1, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().reload(pageId);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendEventToAllWebView(String eventName, String eventParams)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeString(eventName);
          data.writeString(eventParams);
          boolean handled = this.mRemote.transact(9, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().sendEventToAllWebView(eventName, eventParams);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void sendEventToTargetWebView(int pageId, String eventName, String eventParams)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          data.writeString(eventName);
          data.writeString(eventParams);
          boolean handled = this.mRemote.transact(8, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().sendEventToTargetWebView(pageId, eventName, eventParams);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setMultiLanguageConfig(Map config)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          // Must stay the only argument after the token, because the stub reads it back with
          // readHashMap right after enforceInterface.
          data.writeMap(config);
          boolean handled = this.mRemote.transact(15, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().setMultiLanguageConfig(config);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void setWebContentsDebuggingEnabled(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(enabled ? 1 : 0);
          boolean handled = this.mRemote.transact(13, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().setWebContentsDebuggingEnabled(enabled);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public void toggleDebugEntryVisible(int pageId, boolean visible)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.tencent.weg.web.api.IWebProcessAidlInterface");
          data.writeInt(pageId);
          // The page id goes before the flag, matching the read order in onTransact code 4;
          // swapping these two writes would silently swap the values on the receiving side.
          data.writeInt(visible ? 1 : 0);
          boolean handled = this.mRemote.transact(4, data, reply, 0);
          if ((!handled) && (IWebProcessAidlInterface.Stub.getDefaultImpl() != null))
          {
            IWebProcessAidlInterface.Stub.getDefaultImpl().toggleDebugEntryVisible(pageId, visible);
            return;
          }
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * Implementation that does nothing. Void methods return at once, getScreenshot yields null and
   * isDebugEntryVisible yields false, so it can be registered through setDefaultImpl as a harmless
   * fallback.
   */
  public static class Default
    implements IWebProcessAidlInterface
  {
    /**
     * No binder stands behind this object, so it cannot be sent to another process.
     */
    public IBinder asBinder()
    {
      return null;
    }

    public void clearPreparedWebView()
    {
    }

    public void closePage(int pageId)
    {
    }

    public void enableInnerLog(boolean enable)
    {
    }

    public void executeJavaScript(int pageId, String script, IJSCallback callback)
    {
    }

    public Bitmap getScreenshot(int pageId)
    {
      return null;
    }

    public void injectData(String payload)
    {
    }

    /**
     * Reports the debug entry as hidden for every page id.
     */
    public boolean isDebugEntryVisible(int pageId)
    {
      return false;
    }

    public void loadUrl(int pageId, String url)
    {
    }

    public void preCreate(PageStartupParams params)
    {
    }

    public void prepareWebView(int pageId, String url)
    {
    }

    public void release()
    {
    }

    public void reload(int pageId)
    {
    }

    public void sendEventToAllWebView(String eventName, String eventParams)
    {
    }

    public void sendEventToTargetWebView(int pageId, String eventName, String eventParams)
    {
    }

    public void setMultiLanguageConfig(Map config)
    {
    }

    public void setWebContentsDebuggingEnabled(boolean enabled)
    {
    }

    public void toggleDebugEntryVisible(int pageId, boolean visible)
    {
    }
  }
}
