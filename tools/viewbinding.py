#!/usr/bin/env python3
"""Generates the view binding classes that Android's build makes from res/layout (Maven has no
Android plugin here): one Kotlin class per layout, a field per view with an id, into target/gen-kt."""
import os, re, sys, xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
BASE = {'view_root', 'layout_network_error', 'title_bar_layout'}  # layouts of com.media.common.base
GENERIC = {'com.youth.banner.Banner': '<*, *>'}
PKG = {'View': 'android.view', 'ViewStub': 'android.view', 'WebView': 'android.webkit'}

def camel(s, upper=False):
    parts = s.split('_')
    s = parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])
    return s[:1].upper() + s[1:] if upper else s

def vtype(el):
    if el.tag == 'include':
        return camel(el.get('layout').split('/')[-1], True) + 'Binding'
    t = el.tag if '.' in el.tag else PKG.get(el.tag, 'android.widget') + '.' + el.tag
    return t + GENERIC.get(t, '')

def main(res, out):
    for f in sorted(os.listdir(res)):
        name = f[:-4]
        root = ET.parse(os.path.join(res, f)).getroot()
        if root.get('{http://schemas.android.com/tools}viewBindingIgnore') == 'true':
            continue
        fields = [(camel(re.sub('^@\\+?id/', '', e.get(A + 'id'))), e.get(A + 'id').split('/')[-1], vtype(e))
                  for e in root.iter() if e.get(A + 'id') and e.get(A + 'id').split('/')[-1] != 'root']
        pkg = 'com.media.common.base.databinding' if name in BASE else 'com.media.blued_app.databinding'
        cls, rt = camel(name, True) + 'Binding', vtype(root)
        args = ''.join(f', {n}: {t}' for n, _, t in fields)
        binds = ''.join(f', {t.split("<")[0]}.bind(root.findViewById<View>(R.id.{i})!!)' if t.endswith('Binding')
                        else f', root.findViewById<{t}>(R.id.{i})!!' for _, i, t in fields)
        d = os.path.join(out, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, cls + '.kt'), 'w').write(f'''package {pkg}

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.hc.ymc.yzmssl.R

class {cls}(private val rootView: {rt}{''.join(f', val {n}: {t}' for n, _, t in fields)}) : androidx.viewbinding.ViewBinding {{
    override fun getRoot(): {rt} = rootView

    companion object {{
        @JvmStatic fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)

        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): {cls} {{
            val root = inflater.inflate(R.layout.{name}, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }}

        @JvmStatic fun bind(root: View) = {cls}(root as {rt}{binds})
    }}
}}
''')

main(sys.argv[1], sys.argv[2])
