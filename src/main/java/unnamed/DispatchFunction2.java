/*
 * A Function2 that, when invoked with a composer and an Integer, renders an optional section
 * through OptionalSections using the stored delegate, index, token and options. The mode fixed at
 * construction picks the target: 0 and 1 call ShowOptionalTitle, while 2 and any other value call
 * ShowOptionalContent. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction2
    implements Function2
{

	public final Function2 delegate;
	public final int index, mode;
	public final long token;
	public final DisplayOptions options;

	@Override
    public final Object invoke(Object o, Object obj1)
    {
        switch(mode)
        {
        case 0:
        	ComposerScope composer = (ComposerScope)o;
        	((Integer)obj1).getClass();
        	// The changed flags come from the same fixed constant on every branch, not from the
        	// incoming Integer.
        	OptionalSections.ShowOptionalTitle(delegate, index, token, options, composer, BitUtil.updateChangedFlags(3073));
        	return Unit.INSTANCE;
        case 1:
        	composer = (ComposerScope)o;
        	((Integer)obj1).getClass();
        	OptionalSections.ShowOptionalTitle(delegate, index, token, options, composer, BitUtil.updateChangedFlags(3073));
        	return Unit.INSTANCE;
        case 2:
        	composer = (ComposerScope)o;
        	((Integer)obj1).getClass();
        	OptionalSections.ShowOptionalContent(delegate, index, token, options, composer, BitUtil.updateChangedFlags(3073));
        	return Unit.INSTANCE;
        default:
        	composer = (ComposerScope)o;
        	((Integer)obj1).getClass();
        	OptionalSections.ShowOptionalContent(delegate, index, token, options, composer, BitUtil.updateChangedFlags(3073));
        	return Unit.INSTANCE;
        }
    }

    public DispatchFunction2(Function2 function, int value, long l, DisplayOptions displayOptions, int initMode, int mode)
    {
    	this.mode = mode;
        delegate = function;
        index = value;
        token = l;
        options = displayOptions;
    }
}
