/*
 * Installs itself as the process-wide default uncaught exception handler. On a crash it reports
 * the throwable to Bugly's CrashReport, writes a crash log, picks a user-facing message and ends
 * the process. getInstance fills a static map of regex keys to messages and returns the one shared
 * instance; init then stores the context and dialog flag and takes over the default handler, so
 * init has to run before a crash can be handled. saveCrashLog builds the log and, through
 * matchErrorDescription, sets the static lastErrorMessage that CrashDialogThread shows. The dialog
 * thread, its dismiss listener and the crashing thread can each end the process.
 */
package com.calvera.baseresource.entry;

import android.content.Context;
import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 统一异常处理类（捕捉应用级的异常）
 */
public final class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    /**
     * 单例模式 注意这个地方的写法也是一种设计模式
     */
    private static CrashHandler2 instance = new CrashHandler2();
    /**
     * 异常类型正则与提示信息的映射
     */
    private static final Map<String, String> errorDescriptions = new HashMap<String, String>();
    /**
     * Shown by CrashDialogThread. It keeps this default until some crash matches a key, and after
     * that nothing resets it until a later match.
     */
    static String lastErrorMessage = "未知异常";

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler defaultHandler;


    /**
     * CrashHandler应用的Context
     */
    Context context;
    /**
     * 附加信息
     */
    private Map<String, String> extras = new HashMap<String, String>();
    /**
     * 时间格式
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    /**
     * 捕获异常后是否显示提示框
     */
    boolean showDialog = false;

    private Properties properties = new Properties();

    private CrashHandler2() {

    }

    /**
     * Every call puts all entries again. Because each put replaces the value under the same key,
     * repeated calls leave the map as it was after the first call, and the shared instance exists
     * from class load either way.
     */
    public static CrashHandler2 getInstance() {

        errorDescriptions.put(".*NullPointerException.*", "空指针异常!\nerror:NullPointerException");
        errorDescriptions.put(".*ClassNotFoundException.*", "找不到指定的类!\nerror:ClassNotFoundException");
        errorDescriptions.put(".*ArithmeticException.*", "算术运算异常!\nerror:ArithmeticException");
        errorDescriptions.put(".*ArrayIndexOutOfBoundsException.*", "数组下标越界异常!\nerror:ArrayIndexOutOfBoundsException");
        errorDescriptions.put(".*IllegalArgumentException.*", "不合法参数异常!\nerror:IllegalArgumentException");
        errorDescriptions.put(".*IllegalAccessException.*", "违法的访问异常!\nerror:IllegalAccessException");
        errorDescriptions.put(".*SecurityException.*", "违背安全原则异常!\nerror:SecurityException");
        errorDescriptions.put(".*NumberFormatException.*", "字符串转换为数字异常!\nerror:NumberFormatException");
        errorDescriptions.put(".*OutOfMemoryError.*", "内存溢出异常!\nerror:OutOfMemoryError");
        errorDescriptions.put(".*StackOverflowError.*", "堆栈溢出异常!\nerror:StackOverflowError");
        errorDescriptions.put(".*RuntimeException.*", "运行时异常!\nerror:RuntimeException");

        errorDescriptions.put(".*UnsupportedOperationException.*", "不支持的操作异常!\nerror:UnsupportedOperationException ");
        errorDescriptions.put(".*NegativeArraySizeException.*", "数组负下标异常!\nerror:NegativeArraySizeException ");
        errorDescriptions.put(".*ClassCastException.*", "类型强制转换异常!\nerror:ClassCastException ");
        errorDescriptions.put(".*ArrayStoreException.*", "向数组中存放与声明类型不兼容对象异常!\nerror:ArrayStoreException ");
        // This key repeats the OutOfMemoryError key above, and this later put replaces that message.
        // The same happens below for the UnsupportedOperationException key.
        errorDescriptions.put(".*OutOfMemoryError.*", "内存不足异常!\nerror:OutOfMemoryError ");

        errorDescriptions.put(".*FileNotFoundException.*", "文件未找到异常!\nerror:FileNotFoundException ");
        errorDescriptions.put(".*SQLException.*", "操作数据库异常!\nerror:SQLException ");
        errorDescriptions.put(".*IOException.*", "输入输出异常!\nerror:IOException ");
        errorDescriptions.put(".*NoSuchMethodException.*", "方法未找到异常!\nerror:NoSuchMethodException ");

        errorDescriptions.put(".*AbstractMethodError.*", "抽象方法异常!\nerror:AbstractMethodError ");
        errorDescriptions.put(".*IndexOutOfBoundsException.*", "索引越界异常!\nerror:IndexOutOfBoundsException ");

        errorDescriptions.put(".*StringIndexOutOfBoundsException.*", "字符串索引越界异常!\nerror:StringIndexOutOfBoundsException ");

        errorDescriptions.put(".*UnsupportedOperationException.*", "不支持的方法异常!\nerror:UnsupportedOperationException ");

        return instance;
    }

    /**
     * 初始化
     *
     * @param context     上下文
     * @param showDialog  是否显示提示框
     */
    public final void init(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
        // The handler that was the default before init is kept, so uncaughtException can pass a
        // null throwable on to it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 这个是最关键的函数，当程序中有未被捕获的异常，系统将会自动调用#uncaughtException方法 thread为出现未捕获异常的线程
     * throwable为未捕获的异常，有了这个throwable，我们就可以得到异常信息。
     */
    @Override
    public final void uncaughtException(final Thread thread, final Throwable throwable) {
        //打印出当前调用栈信息
        throwable.printStackTrace();
        boolean result;
        if (throwable == null) {
            result = false;
        } else {
            result = true;
            CrashReport.postCatchedException(throwable);
            saveCrashLog(throwable);
            // saveCrashLog runs before the dialog thread starts, so lastErrorMessage is already
            // set for this crash when the dialog reads it.
            final CrashDialogThread dialogThread = new CrashDialogThread(this);
            dialogThread.start();
        }
        if (!result && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            // With a throwable, the crashing thread waits 10000 ms and then kills the process. A
            // dialog, if shown, therefore stays up at most about ten seconds unless it is
            // dismissed first, and an interrupt cuts the wait short.
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        Throwable outerCause;
        // The per-frame lines and the message match use the direct cause when there is one,
        // otherwise the throwable itself. For example, a RuntimeException wrapping a
        // NullPointerException is listed and matched by the NullPointerException's frames and
        // text.
        if (ex.getCause() == null) {
            outerCause = ex;
        } else {
            outerCause = ex.getCause();
        }

        StackTraceElement[] stacks = outerCause.getStackTrace();
        for (int i = 0; i < stacks.length; i++) {
            String classname = stacks[i].getClassName();
            String methodName = stacks[i].getMethodName();
            int linenumber = stacks[i].getLineNumber();
            sb.append("class: ").append(classname).append("; method: ").append(methodName)
                    .append("; line: ").append(linenumber).append("; Exception: ").append(outerCause.toString() + "\n");
            // Matching runs once, on the last frame, using that throwable's toString. When its
            // stack trace is empty the loop body never runs, and lastErrorMessage keeps its
            // earlier value.
            if (i == stacks.length - 1) {
                matchErrorDescription(outerCause.toString());
            }
        }

        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        // After the full trace of the throwable, each cause in the chain is printed again in turn.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String fileName = null;
        try {
            final long timestamp = System.currentTimeMillis();
            final String time = dateFormat.format(new Date());
            // The name joins the dateFormat time with the millisecond timestamp, so names differ
            // down to the millisecond.
            fileName = "crash-" + time + "-" + timestamp + ".log";
            // The log is written only when external storage is mounted, into a yangzhou/crash
            // directory there that is created if missing. Any exception while writing makes the
            // method return null.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final String path = Environment
                        .getExternalStorageDirectory() + File.separator + "yangzhou" + "/crash/";

                final File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            fileName = null;
        }
        return fileName;
    }

    /**
     * 根据异常描述匹配提示信息
     */
    private static void matchErrorDescription(String description) {
        Set<Map.Entry<String, String>> entries = errorDescriptions.entrySet();
        // Starting at -1 lets the first matching key be taken whatever its length. For example,
        // the text of an ArrayIndexOutOfBoundsException matches both the 34-char
        // ArrayIndexOutOfBounds key and the 29-char IndexOutOfBounds key, and the message of the
        // 34-char key is kept.
        int bestLength = -1;
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // matches() must cover the whole string, hence the leading and trailing ".*". HashMap
            // order is unspecified, so the longest matching key wins. A StringIndexOutOfBoundsException
            // also matches the IndexOutOfBounds pattern, and the more specific message is chosen.
            Pattern pattern = Pattern.compile(key, Pattern.DOTALL);
            Matcher matcher = pattern.matcher(description);
            boolean result = matcher.matches();
            if (result && key.length() > bestLength) {
                bestLength = key.length();
                lastErrorMessage = value;
            }
        }
    }
}
