package com.cyrinor.ui.web.capi.property.editor;

import com.cyrinor.platform.property.capi.annotation.Hidden;

import java.lang.annotation.Annotation;

/**
 * Describes a property of an object.
 */
public interface PropertyType {

	/**
	 * Returns the type of the property.
	 * @return type of the property
	 */
	public abstract Class<?> getValueType();

	/**
	 * Tells whether a property is secret or not. Secret property values should be treated with great
	 * care, e.g. should not be logged, displayed on the web, etc. Furthermore there may
	 * be issues with secrets and transaction logs and rollbacks.
	 * 
	 * @return <code>true</code> if the property is secret.
	 */
	public abstract boolean isSecret();

	/**
	 * Tells whether a property is mandatory or not. In the case of a mandatory property,
	 * an editor typically will not provide e.g. an empty selection option.  
	 * 
	 * @return <code>true</code> if the property is mandatory.
	 */
	public abstract boolean isMandatory();
	
	/**
	 * Tells whether a property is hidden or not. In this case the property editor should be hidden for the user. 
	 * 
	 * @return the hide type of the property, by default never hidden.
	 */
	public default String getHidden ()
	{
		// The default is the string from Hidden.HideType.NEVER, not the enum constant. Callers
		// must compare against the get() values of the hide types. Implementations that never hide
		// a property can keep this default.
		return Hidden.HideType.NEVER.get();
	}

	/**
	 * Returns value localizer to use.
	 * 
	 * @return Value localizer to use.
     */
	public abstract ValueLocalizer getValueLocalizer();

	/**
	 * Returns the requested annotation associated with the property or <code>null</code> if not available.
	 * The interface gives access to annotations at runtime.
	 * 
	 * @param <A> the class of the annotation
	 * @param cls the annotation class
	 * @return Property specific annotation or null
     */
	public abstract <A extends Annotation> A getAnnotation(Class<A> cls);
}
