/*
 * Static facade over a native task service. Only version and begin call load_library first. The
 * other native-backed methods rely on an earlier call having loaded the libraries. begin folds a
 * set of task types into one bitmask before starting the native task. tick, query_status and end
 * then act on the native side. set_as_android_bg_update_process only adjusts the Java-side logger
 * and reporter.
 */
package umi;

import java.util.EnumSet;

import umi.utils.log;
import umi.utils.reporter;

public class api
{
    public
    static
    void load_library()
    {
        try
        {
            // If the first load throws, the second is skipped. Throwable is caught so that link
            // errors are logged as fatal rather than propagated.
            System.loadLibrary( "BqCCS" );
            System.loadLibrary( "UMI" );
        }
        catch (Throwable e)
        {
            log.get().fatal( "load library UMI failed.  {}" , e.toString() );
        }
    }

    /**
     * 服务版本
     */
    public
    static
    String version()
    {
        // load_library runs on every call, and System.loadLibrary ignores a library already loaded
        // by the same class loader.
        load_library();
        return api_version();
    }

    /**
     * 启动任务
     */
    public
    static
    boolean begin( EnumSet<task_type> OPS , String json_param )
    {
        load_library();
        int tt = 0;
        for ( task_type ot : OPS )
        {
            // Each task type adds its value by bitwise OR, so values 1 and 4 give a mask of 5. An
            // empty set gives 0.
            tt |= ot.get_value();
        }
        return api_begin( tt , json_param );
    }

    /**
     * tick查询
     */
    public
    static
    String tick()
    {
        // This method does not load the libraries. If neither version nor begin has loaded them,
        // the native call throws UnsatisfiedLinkError.
        return api_tick();
    }

    /**
     * 查询任务状态
     */
    public
    static
    String query_status()
    {
        return api_query_status();
    }

    /**
     * 命令行转任务参数
     */
    public
    static
    void command_to_task( task_type tt, String cmd )
    {
        api_command_to_task( tt.get_value() , cmd );
    }

    /**
     * 结束任务
     */
    public
    static
    void end()
    {
        api_end();
    }

    /**
     * 设置任务为游戏后台升级
     */
    public
    static
    void set_as_android_bg_update_process()
    {
        // Nothing here reaches native code, and the reporter mark is set to 1.
        log.set_to_bgupdate_mode();
        reporter.set_report_mark( 1 );
    }

    /**
     * 设置当前国际化语种
     */
    public
    static
    boolean set_i18n_ISO_language_codes( String iso_code_language )
    {
        return api_set_i18n_ISO_language_codes( iso_code_language );
    }

    /**
     * 国际化格式化
     */
    public static String i18n_format( String key , String fmt )
    {
        return api_i18n_format( key , fmt );
    }

    // 入口函数
    private native static String api_version();
    private native static boolean api_begin( int ops , String json_param );
    private native static String api_tick();
    private native static void api_end();
    private native static void api_command_to_task( int tt, String cmd );
    private native static String api_query_status();
    private native static boolean api_set_i18n_ISO_language_codes( String iso_code_language );
    private native static String api_i18n_format( String key , String fmt );
}
