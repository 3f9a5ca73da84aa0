package com.zalnenex.blox.uimodel.core;

import com.zalnenex.blox.uimodel.core.event.ModelEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Hands model events to the controllers that handle them.
 */
public class Dispatcher
{
	/**
	* Hands an event to the controllers from its component up through the parents. Each
	* controller's public method handle + the event's simple class name, taking the event, is
	* called where it has one, until one returns true.
	* @param	event		The event
	* @return	boolean		true when a controller handled the event
	* @exception	Exception	What a handler throws
	*/
	public boolean dispatchEvent(ModelEvent event) throws Exception
	{
		String handlerName = "handle" + event.getClass().getSimpleName();
		for (Component c = event.getComponent(); c != null; c = c.getParent()) {
			Controller controller = c.getController();
			if (controller == null) {
				continue;
			}
			Method[] methods = controller.getClass().getMethods();
			for (int i = 0; i < methods.length; i++) {
				Class[] params = methods[i].getParameterTypes();
				if (methods[i].getName().equals(handlerName) && params.length == 1 && params[0].isInstance(event)) {
					if (Boolean.TRUE.equals(invoke(methods[i], controller, new Object[] { event }))) {
						return true;
					}
					break;
				}
			}
		}
		return false;
	}

	/**
	* Calls a method, passing on what the method throws rather than wrapping it.
	*/
	static Object invoke(Method method, Object target, Object[] args) throws Exception
	{
		try {
			method.setAccessible(true);
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw (Exception) cause;
		}
	}
}
