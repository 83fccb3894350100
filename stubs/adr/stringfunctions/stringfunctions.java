// Stands in for the string functions class the app uses (adr.stringfunctions.stringfunctions). Its subs carry
// the short names the app's call sites use; the behaviour of each is the one those call sites show.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    private BA ba;

    public String _initialize(BA _ba) throws Exception {
        ba = _ba;
        return "";
    }

    /** Position of _search in _text, -1 when it is not there. */
    public int _v7(String _text, String _search) throws Exception {
        return _text.indexOf(_search);
    }

    /** The first _length characters of _text (all of it when shorter). */
    public String _vvv6(String _text, long _length) throws Exception {
        if (_text == null)
            return "";
        return _text.length() <= _length ? _text : _text.substring(0, (int) Math.max(0, _length));
    }

    /** The last _length characters of _text (all of it when shorter). */
    public String _vvvvv7(String _text, long _length) throws Exception {
        if (_text == null)
            return "";
        return _text.length() <= _length ? _text : _text.substring(_text.length() - (int) Math.max(0, _length));
    }

    /** _text repeated _count times (empty for a count below 1). */
    public String _vvvvv6(String _text, int _count) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < _count; i++)
            sb.append(_text);
        return sb.toString();
    }

    /** _text padded with _pad up to _length characters: on the right when _right, else on the left. */
    public String _vvvvv4(String _text, String _pad, int _length, boolean _right) throws Exception {
        if (_pad.length() == 0 || _text.length() >= _length)
            return _text;
        StringBuilder sb = new StringBuilder(_text);
        while (sb.length() < _length) {
            if (_right)
                sb.append(_pad);
            else
                sb.insert(0, _pad);
        }
        return sb.length() > _length ? (_right ? sb.substring(0, _length) : sb.substring(sb.length() - _length)) : sb.toString();
    }
}
