package com.cyrinor.ui.web.internal.property.editor;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.localization.LocalizationProvider;
import com.cyrinor.beehive.core.capi.localization.context.LocalizationContext;
import com.cyrinor.ui.web.capi.property.editor.ConversionException;
import com.cyrinor.ui.web.capi.property.editor.Editor;
import com.cyrinor.ui.web.capi.property.editor.PropertyType;
import com.cyrinor.ui.web.capi.property.editor.ui.SelectBox;
import com.cyrinor.ui.web.capi.property.editor.ui.UIEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Property editor for {@link Currency}, represented by a {@link SelectBox}.
 * <p>
 * The property type is assumed not to be a collection, enum type, or to
 * require secret processing. The UI editor value is an empty string for
 * a <code>null</code> currency value or if no currency is currently
 * resolvable for the last stored value.
 */
public class CurrencySelectBox implements Editor<Currency>
{
    /**
     * Localization key that points to a value indicating that a {@link Currency}
     * cannot be found.
     */
    public static final String CURRENCY_NOT_FOUND_LOCALIZATION_KEY = CurrencySelectBox.class.getName() + ".error.notFound";
    
    @Inject
    private CurrencyMgr currencyMgr;
    
    @Inject
    private LocalizationProvider localizationProvider;
    
    @Override
    public boolean isSupported(PropertyType propertyType)
    {
        // The class must be exactly Currency. Secret currency properties are refused, so another
        // editor must handle them.
        if (!propertyType.getValueType().equals(Currency.class) || (propertyType.isSecret() == true))      
        {
            return false;
        }
        
        return true;
    }
    
    @Override
    public SelectBox getUIEditor(Currency value, PropertyType propertyType, Object implicitValue)
    {
        Iterator<Currency> activeCurrencies = currencyMgr.createActiveCurrenciesIterator();
        
        List<SelectBox.Option> options = new ArrayList<>();
        // An empty option is offered if no value is set or the property is not mandatory.
        if (value == null || !propertyType.isMandatory())
        {
            // The empty option has the empty string as key, which getValue turns back into null.
            options.add(new SelectBox.Option("", ""));
        }
        
        boolean containsCurrentValue = false;
        while (activeCurrencies.hasNext())
        {
            Currency currency = activeCurrencies.next();
            
            // A null value never matches, because equals(null) returns false.
            if (containsCurrentValue == false && currency.equals(value))
            {
                containsCurrentValue = true;
            }
            
            options.add(new SelectBox.Option(currency.getCurrencyName(), currency.getMnemonic()));
        }
        
        if (containsCurrentValue == false && value != null)
        {
            // Currently set currency interface value has been obtained in another
            // way - its is an existing currency but not in the list of active
            // currencies. In order to be able to select it in the UI editor
            // it must be added to the options.
                options.add(new SelectBox.Option(value.getCurrencyName(), value.getMnemonic()));       
        }
        
        // Options are sorted by display text with case-sensitive String.compareTo. The empty
        // option, with text "", therefore always comes first, and "Zloty" sorts before "euro".
        Collections.sort(options, new Comparator<SelectBox.Option>()
        {
            @Override
            public int compare(SelectBox.Option o1, SelectBox.Option o2)
            {
                return o1.getText().compareTo(o2.getText());
            }
        });
        
        SelectBox box = new SelectBox(options);
        if (value != null)
        {
            // The mnemonic is the key that getValue resolves again through getCurrency.
            box.setValue(value.getMnemonic());
        }
        
        return box;
    }
    
    @Override
    public Currency getValue(UIEditor editor, PropertyType propertyType, Object implicitValue)
                    throws ConversionException
    {
        // The editor must be the SelectBox built by getUIEditor; any other type throws
        // ClassCastException.
        SelectBox box = (SelectBox)editor;
        String v = box.getValue();
        if (v == null || v.isEmpty())
        {
            return null;
        }
        
        // If a stored mnemonic no longer resolves, a localized error is raised rather than
        // returning null, which would read as a cleared selection.
        Currency c = currencyMgr.getCurrency(v);
        if (c == null)
        {
            // Prevent returning null currency, as it was not the intention
            throw new ConversionException(editor, Arrays.asList(localizationProvider.getText(LocalizationContext.create(), CURRENCY_NOT_FOUND_LOCALIZATION_KEY)));
        }
        return c;
    }
}
