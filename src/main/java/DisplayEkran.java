import javax.microedition.lcdui.Displayable;

/**
 * A screen kept on TextPadRus.backEkran: each setParametr shows it again and returns it.
 */
public interface DisplayEkran
{
    public Displayable setParametr();

    public Displayable setParametr(String recName);

    public Displayable setParametr(String recName, String text);
}
