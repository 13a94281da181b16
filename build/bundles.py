#!/usr/bin/env python3
"""Gathers and packages the bundles that bundles.txt lists; lays out the install that run.sh starts.

A bundle is a folder NNN_x/<symbolic name>/ (or stubs/<symbolic name>/) holding META-INF/MANIFEST.MF,
plugin.xml and the files it ships. Its code is the packages that its Export-Package names, taken from
the folder's src/main/java and src/main/resources. A line "-path/File.java" leaves that file out; a
line "+NNN_x" after a bundle's line adds that part's sources to the bundle's (one plug-in in two parts).

  bundles.py sources   copy the listed bundles' packages to target/bundle-src (compiled in one go)
  bundles.py package   jar each bundle from target/classes into target/bundles, wrap the plain jars of
                       target/platform, and lay out target/eclipse (plugins/ and configuration/config.ini)
"""
import os, re, shutil, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')

# plain (non-OSGi) jars that bundles import from: jar name prefix -> symbolic name, export version;
# the JAXB API is re-wrapped so that it can load the JAXB runtime, as its own manifest allows only through
# a service locator bundle
WRAP = {'batik-css-': ('org.apache.batik.css', None), 'batik-util-': ('org.apache.batik.util', None),
        'batik-constants-': ('org.apache.batik.constants', None), 'batik-i18n-': ('org.apache.batik.i18n', None),
        'batik-shared-resources-': ('org.apache.batik.shared.resources', None),
        'xmlgraphics-commons-': ('org.apache.xmlgraphics', None),
        'xml-apis-ext-': ('org.w3c.css.sac', '1.3.0'), 'commons-jxpath-': ('org.apache.commons.jxpath', None),
        'commons-httpclient-': ('org.apache.commons.httpclient', None),
        'commons-logging-': ('org.apache.commons.logging', None), 'txw2-': ('com.sun.xml.txw2', None),
        'httpclient-': ('org.apache.httpcomponents.httpclient', None), 'httpcore-': ('org.apache.httpcomponents.httpcore', None),
        'jakarta.xml.bind-api-': ('jakarta.xml.bind-api', None),
        'sdklib-': ('com.android.tools.sdklib', None), 'sdk-common-': ('com.android.tools.sdk.common', None),
        'common-': ('com.android.tools.common', None), 'layoutlib-api-': ('com.android.tools.layoutlib.api', None),
        'dvlib-': ('com.android.tools.dvlib', None),
        'axis-': ('org.apache.axis', None), 'axis-jaxrpc-': ('org.apache.axis.jaxrpc', None),
        'axis-saaj-': ('org.apache.axis.saaj', None), 'commons-discovery-': ('org.apache.commons.discovery', None),
        'wsdl4j-': ('javax.wsdl', None),
        # its gson import range ends below the gson served with it; wrapped, it takes the gson there is
        'org.eclipse.egit.github.core-': ('org.eclipse.egit.github.core', None)}
# start levels as in an SDK's bundles.info
START = {'org.eclipse.equinox.common': 2, 'org.apache.felix.scr': 2, 'org.eclipse.equinox.event': 2,
         'org.eclipse.core.runtime': 4}


def headers(text):
    text = text.replace('\r\n', '\n').replace('\n ', '')
    return dict(l.split(':', 1) for l in text.split('\n') if ':' in l)


def clauses(value):
    """Splits a manifest header on the commas that are outside quotes."""
    return [c.strip() for c in re.findall(r'(?:[^,"]|"[^"]*")+', value or '') if c.strip()]


def lines():
    with open(os.path.join(ROOT, 'bundles.txt')) as f:
        return [l for l in (line.split('#', 1)[0].strip() for line in f) if l]


def listed():
    found = []
    for line in lines():
        if line.startswith('+'):
            found[-1][3].append(os.path.join(ROOT, line[1:].strip()))
        elif not line.startswith('-'):
            d = os.path.join(ROOT, line)
            with open(os.path.join(d, 'META-INF', 'MANIFEST.MF')) as m:
                h = headers(m.read())
            pkgs = [c.split(';')[0].strip() for c in clauses(h.get('Export-Package'))]
            found.append((d, h, pkgs, [os.path.dirname(d)]))
    return found


def sources():
    out = os.path.join(TARGET, 'bundle-src')
    shutil.rmtree(out, ignore_errors=True)
    left_out = {os.path.join(ROOT, l[1:].strip()) for l in lines() if l.startswith('-')}
    owner = {}
    for d, h, pkgs, roots in listed():
        for p in pkgs:
            if p in owner:
                sys.exit(f'package {p} is in two bundles: {owner[p]} and {d}')
            owner[p] = d
            rel = p.replace('.', os.sep)
            found = False
            for src in (os.path.join(r, s) for r in roots for s in ('src/main/java', 'src/main/resources')):
                pd = os.path.join(src, rel)
                if os.path.isdir(pd):
                    os.makedirs(os.path.join(out, rel), exist_ok=True)
                    for f in os.listdir(pd):
                        if os.path.isfile(os.path.join(pd, f)) and os.path.join(pd, f) not in left_out:
                            shutil.copy(os.path.join(pd, f), os.path.join(out, rel, f))
                            found = True
            if not found:
                sys.exit(f'{d}: exported package {p} has no files')


def jar_bundles(out):
    classes = os.path.join(TARGET, 'classes')
    for d, h, pkgs, _ in listed():
        bsn = h['Bundle-SymbolicName'].split(';')[0].strip()
        with zipfile.ZipFile(os.path.join(out, f"{bsn}_{h['Bundle-Version'].strip()}.jar"), 'w',
                             zipfile.ZIP_DEFLATED) as z:
            z.write(os.path.join(d, 'META-INF', 'MANIFEST.MF'), 'META-INF/MANIFEST.MF')
            for base, _, files in os.walk(d):
                for f in files:
                    p = os.path.join(base, f)
                    rel = os.path.relpath(p, d).replace(os.sep, '/')
                    if rel != 'META-INF/MANIFEST.MF':
                        z.write(p, rel)
            extra = os.path.join(TARGET, 'bundle-files', bsn)  # files the build fetched for it (a driver jar)
            for base, _, files in os.walk(extra):
                for f in files:
                    z.write(os.path.join(base, f), os.path.relpath(os.path.join(base, f), extra).replace(os.sep, '/'))
            for p in pkgs:
                pd = os.path.join(classes, p.replace('.', os.sep))
                for f in sorted(os.listdir(pd)):
                    if os.path.isfile(os.path.join(pd, f)):
                        z.write(os.path.join(pd, f), p.replace('.', '/') + '/' + f)


def wrap(jar, bsn, version, export_version):
    """Gives a plain jar an OSGi manifest that exports all of its packages."""
    with zipfile.ZipFile(jar) as z:
        names = z.namelist()
        pkgs = sorted({n.rsplit('/', 1)[0].replace('/', '.') for n in names
                       if n.endswith('.class') and '/' in n and not n.startswith('META-INF')})
        mf = ('Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n'
              f'Bundle-SymbolicName: {bsn}\nBundle-Version: {version}\n' +
              ('Export-Package: ' + ',\n '.join(f'{p};version="{export_version or version}"' for p in pkgs) + '\n'
               if pkgs else '') + 'DynamicImport-Package: *\n\n')
        out = jar[:-4] + '.wrapped'
        with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as w:
            w.writestr('META-INF/MANIFEST.MF', mf)
            for n in names:
                if n != 'META-INF/MANIFEST.MF' and not n.endswith(('.SF', '.RSA', '.DSA')):
                    w.writestr(z.getinfo(n), z.read(n))
    os.replace(out, jar)


def package():
    bundles = os.path.join(TARGET, 'bundles')
    shutil.rmtree(bundles, ignore_errors=True)
    os.makedirs(bundles)
    jar_bundles(bundles)
    platform = os.path.join(TARGET, 'platform')
    for f in os.listdir(platform):
        for prefix, (bsn, export_version) in WRAP.items():
            m = re.match(re.escape(prefix) + r'(\d[\d.]*)\.jar$', f)
            if m:
                v = '.'.join((m.group(1).split('.') + ['0', '0'])[:3])
                wrap(os.path.join(platform, f), bsn, v, export_version)
    layout([platform, bundles], os.path.join(TARGET, 'eclipse'))


def layout(src_dirs, dest):
    plugins, conf = os.path.join(dest, 'plugins'), os.path.join(dest, 'configuration')
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(plugins)
    os.makedirs(conf)
    entries = []
    newest = {}  # a bundle copied more than once (an older build's leftover) is laid out at its newest version
    for d in src_dirs:
        for f in sorted(os.listdir(d)):
            with zipfile.ZipFile(os.path.join(d, f)) as z:
                try:
                    h = headers(z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace'))
                except KeyError:
                    continue
            if 'Bundle-SymbolicName' in h:
                bsn = h['Bundle-SymbolicName'].split(';')[0].strip()
                version = [int(x) for x in re.findall(r'\d+', h.get('Bundle-Version', '0'))[:3]]
                if version >= newest.get(bsn, (version, None))[0]:
                    newest[bsn] = (version, os.path.join(d, f), h)
    for version, path, h in newest.values():
        d, f = os.path.split(path)
        bsn = h['Bundle-SymbolicName'].split(';')[0].strip()
        target = os.path.join(plugins, f"{bsn}_{h.get('Bundle-Version', '0.0.0').strip()}.jar")
        if bsn.startswith('org.eclipse.equinox.launcher.') or h.get('Eclipse-BundleShape', '').strip() == 'dir':
            # installed as a folder: the launcher's native part, and bundles that read their files
            with zipfile.ZipFile(os.path.join(d, f)) as z:
                z.extractall(target[:-4])
                for info in z.infolist():  # keeps the scripts a bundle runs executable
                    if (info.external_attr >> 16) & 0o111:
                        os.chmod(os.path.join(target[:-4], info.filename), (info.external_attr >> 16) & 0o777)
            target = target[:-4]
            if bsn.startswith('org.eclipse.equinox.launcher.'):
                continue
        else:
            shutil.copy(os.path.join(d, f), target)
        if bsn in ('org.eclipse.osgi', 'org.eclipse.equinox.launcher'):
            continue
        e = 'reference:file:' + target
        if bsn in START and 'Fragment-Host' not in h:
            e += f'@{START[bsn]}:start'
        entries.append(e)
    with open(os.path.join(conf, 'config.ini'), 'w') as c:
        c.write('osgi.bundles=' + ',\\\n  '.join(entries) + '\n')
        c.write('osgi.bundles.defaultStartLevel=4\n')
        c.write('eclipse.application=org.eclipse.ui.ide.workbench\n')
        c.write('eclipse.product=com.weldevex.php.ide\n')
        c.write('osgi.splashPath=platform:/base/plugins/com.weldevex.php\n')


if __name__ == '__main__':
    {'sources': sources, 'package': package}[sys.argv[1]]()
