/*
 * Stand-in for the host platform that runs this cartridge: it sets the stand-in platform going
 * (injector with the platform services, the cartridge's wiring read from its settings, the current
 * application context), defines one sample property group for one sample owner with some stored
 * values, and runs one command on it the way the platform's pipelines would.
 */
package com.cyrinor.platform.host;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.ApplicationTypeImpl;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.platform.property.capi.annotation.Hidden;
import com.cyrinor.platform.property.capi.annotation.Mandatory;
import com.cyrinor.platform.property.capi.annotation.Secret;
import com.cyrinor.platform.property.capi.model.PropertyGroupDescriptor;
import com.cyrinor.ui.web.internal.property.editor.EnumSelectBox;
import com.cyrinor.ui.web.internal.property.mapping.UIMapper;
import com.cyrinor.ui.web.internal.property.mapping.UIMapperConfiguration;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyGroupMappingEntry;
import com.cyrinor.ui.web.internal.property.mapping.UIPropertyMappingEntry;
import com.cyrinor.ui.web.pipelet.propertygroups.ConvertPropertyGroupValues;
import com.cyrinor.ui.web.pipelet.propertygroups.StorePropertyGroupValues;
import com.cyrinor.ui.web.pipelet.propertygroups.ValidatePropertyGroupValues;
import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HostRunner
{
    /** The cartridge's settings: its wiring file and its localization bundle are named after it. */
    private static final String CARTRIDGE = "cartridge";

    private static final String NAMED_OBJECT = "namedObject.";

    private static final String EXTENSION = "extension.";

    public enum Mode
    {
        /** A constant with a body of its own: its class is an anonymous subclass of Mode. */
        TEST
        {
            @Override
            public String toString()
            {
                return "test";
            }
        },
        LIVE, SANDBOX
    }

    /** The sample group: it takes every editor path of the cartridge. */
    public static class PaymentService
    {
        @Mandatory
        String merchantID;

        @Secret(displayType = Secret.DisplayType.GARBLED_LEFT, clearTextLength = 4)
        String apiKey;

        @Secret
        String password;

        @Mandatory
        Mode mode;

        Currency currency;

        @Hidden(Hidden.HideType.ALWAYS)
        String internalNote;

        Fallback fallback;

        /** An optional sub group with a mandatory member. */
        public static class Fallback
        {
            @Mandatory
            String endpoint;

            String comment;
        }
    }

    public static final PropertyGroupDescriptor SAMPLE_GROUP = new PropertyGroupDescriptor(PaymentService.class);

    public static final BusinessObject SAMPLE_OWNER = () -> "Shop-1";

    private final Injector injector;

    /**
     * Starts the platform with the cartridge and stores the sample values for the sample owner.
     */
    public HostRunner() throws Exception
    {
        LocalizationProvider localizationProvider = new LocalizationProvider("localizations/" + CARTRIDGE,
                        "localizations/sample");
        NamingMgr.getInstance().registerProvider("LocalizationProvider", localizationProvider);
        CurrencyMgr currencyMgr = new CurrencyMgr("EUR", "USD", "GBP");
        PropertyEngine engine = new PropertyEngine();
        injector = Guice.createInjector(binder -> {
            binder.bind(PropertyEngine.class).toInstance(engine);
            binder.bind(CurrencyMgr.class).toInstance(currencyMgr);
            binder.bind(LocalizationProvider.class).toInstance(localizationProvider);
        });

        ApplicationTypeImpl app = new ApplicationTypeImpl();
        ApplicationBO applicationBO = new ApplicationBO();
        Properties wiring = new Properties();
        try (InputStream in = HostRunner.class.getResourceAsStream("/" + CARTRIDGE + ".properties"))
        {
            wiring.load(in);
        }
        for (String key : wiring.stringPropertyNames())
        {
            for (String className : wiring.getProperty(key).split(","))
            {
                Object object = injector.getInstance(Class.forName(className.trim()));
                if (key.startsWith(NAMED_OBJECT))
                {
                    applicationBO.setNamedObject(key.substring(NAMED_OBJECT.length()), object);
                }
                else if (key.startsWith(EXTENSION))
                {
                    app.addJavaExtension(key.substring(EXTENSION.length()), object);
                }
            }
        }
        AppContext appContext = new AppContext(app);
        appContext.setVariable("CurrentApplicationBO", applicationBO);
        AppContextUtil.setCurrentAppContext(appContext);

        UIMapper.getApplicationInstance().setConfiguration(sampleConfiguration());
        PropertyGroupDescriptor fallback = SAMPLE_GROUP.getProperty("fallback").getSubGroup();
        engine.setConfigurationAtOwner(SAMPLE_OWNER, values(SAMPLE_GROUP, "merchantID", "M-1001",
                        "apiKey", "sk_live_51Hx4242", "password", "s3cret", "mode", Mode.LIVE,
                        "currency", currencyMgr.getCurrency("CHF"), "internalNote", "migrated",
                        "fallback", values(fallback, "endpoint", "https://fallback.example.com")));
    }

    /** Names the enum editor for the sample's mode, as a configuration may. */
    private static UIMapperConfiguration sampleConfiguration()
    {
        UIPropertyMappingEntry property = new UIPropertyMappingEntry();
        property.setProperty("mode");
        property.setEditor(EnumSelectBox.class.getName());
        UIPropertyGroupMappingEntry group = new UIPropertyGroupMappingEntry();
        group.setPropertyGroup(SAMPLE_GROUP.getID());
        group.addPropertyMapping(property);
        UIMapperConfiguration configuration = new UIMapperConfiguration();
        configuration.addPropertyGroupMapping(group);
        return configuration;
    }

    private static PropertyGroupValue values(PropertyGroupDescriptor group, Object... idsAndValues)
    {
        PropertyGroupValue value = new PropertyGroupValue(group);
        for (int i = 0; i < idsAndValues.length; i += 2)
        {
            value.setProperty(group.getProperty((String)idsAndValues[i]), idsAndValues[i + 1]);
        }
        return value;
    }

    public <T> T getInstance(Class<T> type)
    {
        return injector.getInstance(type);
    }

    /**
     * @return the dictionary a pipeline hands the property group pipelets: the JSON, the sample
     *         group as the accepted one and the sample owner
     */
    public static PipelineDictionary dictionary(String json)
    {
        PipelineDictionary dictionary = new PipelineDictionary();
        dictionary.put("PropertyGroupConfiguration", json);
        dictionary.put("AcceptPropertyGroups", List.of(SAMPLE_GROUP));
        dictionary.put("Owner", SAMPLE_OWNER);
        return dictionary;
    }

    public int execute(Class<? extends Pipelet> pipelet, PipelineDictionary dictionary) throws Exception
    {
        return injector.getInstance(pipelet).execute(dictionary);
    }

    public static void main(String[] args) throws Exception
    {
        String command = args.length > 0 ? args[0] : "";
        Map<String, Class<? extends Pipelet>> pipelets = Map.of("store", StorePropertyGroupValues.class,
                        "validate", ValidatePropertyGroupValues.class, "convert", ConvertPropertyGroupValues.class);
        boolean render = command.equals("render") && args.length == 1;
        if (!render && !(pipelets.containsKey(command) && args.length == 2))
        {
            System.out.println("usage: render | store FILE | validate FILE | convert FILE");
            return;
        }
        HostRunner host = new HostRunner();
        if (render)
        {
            print(Map.of(SAMPLE_GROUP.getID(), UIMapper.getApplicationInstance().getUIPropertyGroup(SAMPLE_OWNER, SAMPLE_GROUP)));
            return;
        }
        PipelineDictionary dictionary = dictionary(Files.readString(Path.of(args[1])));
        int exit = host.execute(pipelets.get(command), dictionary);
        System.out.println("exit: " + (exit == Pipelet.PIPELET_NEXT ? "PIPELET_NEXT" : "PIPELET_ERROR"));
        System.out.println("result:");
        print(dictionary.getOptional(command.equals("convert") ? "PropertyGroupValues" : "ValidatedPropertyGroupConfiguration"));
        if (command.equals("store"))
        {
            System.out.println("stored:");
            print(host.getInstance(PropertyEngine.class).getConfigurationForOwner(SAMPLE_OWNER, SAMPLE_GROUP));
        }
    }

    private static void print(Object value) throws Exception
    {
        System.out.println(UIMapper.createMapper().writerWithDefaultPrettyPrinter().writeValueAsString(value));
    }
}
