/*
 * Shared setup for the mapper and pipelet tests. Before each test it creates a new HostRunner and
 * takes the mapper's application instance. It then offers helpers that render the sample owner's
 * group, find editors by a "sub/property" path, change a value as a user's edit would, wrap a
 * group as the pipelets' JSON input, and read back stored or validated results. A typical test
 * renders a group, edits it, builds a dictionary, runs a pipelet, and then checks result or
 * stored.
 */
package com.cyrinor.ui.web.internal.property.mapping;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.platform.host.HostRunner;
import com.cyrinor.platform.property.capi.PropertyEngine;
import com.cyrinor.platform.property.capi.PropertyGroupValue;
import com.cyrinor.ui.web.capi.property.editor.ui.AbstractUIEditor;
import com.cyrinor.ui.web.capi.property.editor.ui.SelectBox;
import com.cyrinor.ui.web.capi.property.editor.ui.TextInputField;

import org.junit.jupiter.api.BeforeEach;

import java.util.Map;

/**
 * Starts a fresh stand-in platform with the sample group through the host runner for each test.
 */
public abstract class HostTestSupport
{
    protected HostRunner host;

    protected UIMapper mapper;

    @BeforeEach
    void startPlatform() throws Exception
    {
        // A new runner for each test, so values stored by one test are not seen by the next; the
        // later tests expect the original "M-1001" again.
        host = new HostRunner();
        mapper = UIMapper.getApplicationInstance();
    }

    protected UIPropertyGroup render()
    {
        return mapper.getUIPropertyGroup(HostRunner.SAMPLE_OWNER, HostRunner.SAMPLE_GROUP);
    }

    /** The editor of a property, walking into sub groups by "sub/property". */
    @SuppressWarnings("unchecked")
    protected static <E extends AbstractUIEditor> E editor(UIPropertyGroup group, String path)
    {
        return (E)property(group, path).getEditor();
    }

    protected static UIProperty property(UIPropertyGroup group, String path)
    {
        String[] ids = path.split("/");
        UIProperty property = group.getProperty(ids[0]);
        // Only the first two segments count: "fallback/endpoint" takes the fallback property and
        // then looks up endpoint in its sub group by a one-segment call.
        return ids.length == 1 ? property : property(property.getSubPropertyGroup(), ids[1]);
    }

    /** Sets a text editor's or select box's value as the front end does on a user's edit. */
    protected static void edit(UIPropertyGroup group, String path, String value)
    {
        AbstractUIEditor editor = editor(group, path);
        // Any editor that is not a SelectBox is cast to TextInputField, which covers
        // PasswordInputField as its subclass.
        if (editor instanceof SelectBox)
        {
            ((SelectBox)editor).setValue(value);
        }
        else
        {
            ((TextInputField)editor).setValue(value);
        }
        // The modified flag is what tells the pipelets that this field was changed.
        editor.setModified(true);
    }

    protected PipelineDictionary dictionary(UIPropertyGroup group)
    {
        // Builds a JSON object with the group's ID as its single key and the group's JSON as its
        // value, the input shape the pipelets read.
        return HostRunner.dictionary("{\"" + group.getPropertyGroupID() + "\":" + UIMapper.toJSON(group) + "}");
    }

    protected Map<String, Object> stored()
    {
        // Reads what the property engine currently holds for the sample owner and group, so a test
        // can see whether a pipelet stored anything.
        PropertyGroupValue value = host.getInstance(PropertyEngine.class)
                        .getConfigurationForOwner(HostRunner.SAMPLE_OWNER, HostRunner.SAMPLE_GROUP);
        return value.getValues();
    }

    @SuppressWarnings("unchecked")
    protected static UIPropertyGroup result(PipelineDictionary dictionary)
    {
        // Pipelets leave their validated groups in a map under this key, keyed by group
        // descriptor; only the sample group's entry is returned.
        Map<Object, UIPropertyGroup> result = (Map<Object, UIPropertyGroup>)dictionary
                        .getOptional("ValidatedPropertyGroupConfiguration");
        return result.get(HostRunner.SAMPLE_GROUP);
    }
}
