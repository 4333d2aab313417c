package com.cyrinor.ui.web.capi.property.editor.ui;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link SelectBox} offers a list of options to choose one from.
 * The <code>value</code> property is the value of the selected option.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectBox extends AbstractUIEditor
{

    /**
     * Starts as an empty list, so a box built without options returns an empty list rather than
     * null. setOptions can still put null here.
     */
    private List<Option> options = new ArrayList<>();

    private String value;

    /**
     * Creates a new instance without options.
     */
    public SelectBox()
    {
    }

    /**
     * Creates a new instance offering the supplied options.
     *
     * @param options the options to choose from
     */
    public SelectBox(List<Option> options)
    {
        setOptions(options);
    }

    public List<Option> getOptions()
    {
        return options;
    }

    public void setOptions(List<Option> options)
    {
        // Keeps the caller's list itself, so later changes made through that list show in the box.
        this.options = options;
    }

    /**
     * Returns the value of the selected option.
     * @return the selected value
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Selects the option with the given value.
     *
     * @param value the value to select
     */
    public void setValue(String value)
    {
        // Not checked against the options. Any string, such as an unknown currency code "ABC", is
        // kept and read back as it is.
        this.value = value;
    }

    /**
     * A select box can always be read back, so it is never invalid.
     */
    @Override
    public boolean isInvalid()
    {
        return false;
    }

    /**
     * One option of a {@link SelectBox}: the text shown and the value it stands for.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Option
    {
        private String text;

        private String value;

        /**
         * Creates a new empty option.
         */
        public Option()
        {
        }

        /**
         * text is what the user sees and value is what the box's value carries. An empty option
         * has the value "".
         */
        public Option(String text, String value)
        {
            this.text = text;
            this.value = value;
        }

        public String getText()
        {
            return text;
        }

        public void setText(String text)
        {
            this.text = text;
        }

        public String getValue()
        {
            return value;
        }

        public void setValue(String value)
        {
            this.value = value;
        }
    }
}
