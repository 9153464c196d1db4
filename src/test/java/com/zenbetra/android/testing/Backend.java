package com.zenbetra.android.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.zenbetra.android.data.api.ApiManager;
import com.zenbetra.android.data.api.model.signin.SignInResponse;
import com.zenbetra.android.data.country.CountryManager;
import com.zenbetra.android.data.db.entity.Country;
import com.zenbetra.android.data.db.entity.CountryModel;
import com.zenbetra.android.App;
import com.zenbetra.android.misc.events.LoggedInSessionStartedEvent;
import com.zenbetra.android.misc.session.SessionManager;
import com.zenbetra.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observer;
import timber.log.Timber;

/**
 * Test rule: a fresh stub backend on a free loopback port for each test, the app's one setting
 * (system property zenbetra.api.base) pointing at it, and the app's process-wide singletons
 * cleared, as a new process would have them.
 */
public class Backend extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() {
        resetSingletons();
        installProviders();
        server = StubServer.start(0);
        System.setProperty("zenbetra.api.base", server.getBaseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("zenbetra.api.base");
        resetSingletons();
    }

    /** Drops what lives only in memory, as when the app's process is started again. */
    public void restartProcess() {
        resetSingletons();
    }

    /** Loads the bundled countries, selects the one with this code and loads its start-up data. */
    public Country selectCountry(String iso2Code) {
        AtomicReference<List<Country>> loaded = new AtomicReference<>();
        ApiManager.getInstance().init(observer(loaded));
        waitUntil(() -> loaded.get() != null);
        Country country = new CountryModel(App.getContext()).getCountryByIso2Code(iso2Code);
        CountryManager.setSelectedCountry(country);
        CountryManager.setLanguage(country.getDefaultLanguage());
        ApiManager.getInstance().setRequestLanguage(country.getDefaultLanguage());
        AtomicReference<Object> data = new AtomicReference<>();
        ApiManager.getInstance().loadInitialData(country, observer(data));
        waitUntil(() -> data.get() != null);
        return country;
    }

    /** Signs the user in through the login form's call, and starts the session as the sign-in screen does. */
    public static void signIn(Country country, String email, String password) {
        AtomicReference<SignInResponse> res = new AtomicReference<>();
        ApiManager.getInstance().sendLoginForm(country, email, password, observer(res));
        waitUntil(() -> res.get() != null);
        SessionManager.getInstance().handleSignInData(res.get().metadata.user, null,
                LoggedInSessionStartedEvent.EventSource.DEFAULT_LOGIN);
    }

    /** An observer that keeps the value, or the error, in the given reference. */
    @SuppressWarnings("unchecked")
    public static <T> Observer<T> observer(AtomicReference<? super T> result) {
        return new Observer<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ((AtomicReference<Object>) result).set(e);
            }

            @Override
            public void onNext(T t) {
                ((AtomicReference<Object>) result).set(t);
            }
        };
    }

    /** Runs the main looper until the condition holds (the network answers on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Creates the content providers the manifest declares (the Facebook SDK's FacebookInitProvider,
     * which initialises the SDK before a LoginButton inflates, and the camera photos' FileProvider), as Android does when the app's
     * process starts; Robolectric's runner does not. As on a device without Google Play services,
     * the advertising-id service cannot be bound (Robolectric would report it bound and never
     * connect it, leaving the Facebook SDK's threads waiting for it forever).
     */
    private static void installProviders() {
        shadowOf((Application) App.getContext()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        try {
            PackageInfo info = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clears every lazily built singleton of the app (a static field of its own class's type). */
    private static void resetSingletons() {
        Timber.uprootAll();
        File root = new File("target/classes/com/zenbetra/android");
        resetIn(root, "com.zenbetra.android");
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            clear("com.zenbetra.android.data.api.ServiceProvider", "client", "cookieManager");
            clear("com.zenbetra.android.data.country.CountryManager", "cachedCountry");
            Field thresholdReached = Class.forName("com.zenbetra.android.tracking.ThresholdTimerService").getDeclaredField("isDone");
            thresholdReached.setAccessible(true);
            thresholdReached.set(null, false);
            // ButterKnife drops every click until a task posted by the last click has run; a test
            // that ends before the looper runs it would leave clicks off for the next test.
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void resetIn(File dir, String pkg) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                resetIn(f, pkg + "." + name);
            } else if (name.endsWith(".class") && !name.contains("$$")) {
                try {
                    Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false,
                            Backend.class.getClassLoader());
                    for (Field field : c.getDeclaredFields()) {
                        int m = field.getModifiers();
                        if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType() == c && c != App.class) {
                            field.setAccessible(true);
                            field.set(null, null);
                        }
                    }
                } catch (ReflectiveOperationException | LinkageError ignored) {
                    // classes that cannot be loaded hold no singleton
                }
            }
        }
    }

    private static void clear(String className, String... fields) throws ReflectiveOperationException {
        Class<?> c = Class.forName(className);
        for (String name : fields) {
            Field field = c.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
